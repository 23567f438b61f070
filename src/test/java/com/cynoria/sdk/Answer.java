package com.cynoria.sdk;

import static org.junit.Assert.assertNotNull;

import com.facebook.react.bridge.JavaOnlyMap;
import com.cynoria.tianmeile.modules.Js;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Waits for the one answer of an SDK entry's callback, or reads a settled JS promise, as JSON. */
final class Answer {
    interface Call {
        void run(cynoria_callback callback) throws Exception;
    }

    static JSONObject of(Call call) throws Exception {
        BlockingQueue<Object> said = new LinkedBlockingQueue<>();
        call.run(said::add);
        Object answer = said.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer", answer);
        return new JSONObject(answer.toString());
    }

    static JSONObject of(Js.Settled promise) {
        assertNotNull("not resolved: " + promise.message, promise.value);
        return new JSONObject(((JavaOnlyMap) promise.value).toHashMap());
    }

    /** "true", or "false <message>": the status and message of an answer, whatever the key order. */
    static String said(JSONObject answer) {
        return answer.optBoolean("status") + (answer.has("message") && !answer.optString("message").isEmpty() ? " " + answer.optString("message") : "");
    }

    /** The ids of a normalized search answer's hits, in order. */
    static String ids(JSONObject answer) throws Exception {
        List<String> ids = new ArrayList<>();
        JSONArray hits = answer.getJSONArray("data");
        for (int i = 0; i < hits.length(); i++) ids.add(hits.getJSONObject(i).getString("id"));
        return ids.toString();
    }
}
