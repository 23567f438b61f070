// Stand-in for the Alibaba (aliyun) feedback SDK's FeedbackAPI: keeps the conversation with the service in a local
// store (<filesDir>/feedback/messages.json) that the feedback screen shows and adds to; replies are entries from "service".
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.feedback.util.ErrorCode;
import com.alibaba.sdk.android.feedback.util.FeedbackErrorCallback;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

public class FeedbackAPI {
    private static final String NOT_INIT = "FeedbackAPI not initialised";

    static Application app;
    static String appKey;
    static String appSecret;
    static String contact;
    static float historyTextSize;
    static String nick;
    static Callable leaveCallback;
    private static FeedbackErrorCallback errorCallback;
    private static WeakReference<Activity> screen = new WeakReference<>(null);

    public static void init(Application application, String key, String secret) {
        app = application;
        appKey = key;
        appSecret = secret;
    }

    public static void addErrorCallback(FeedbackErrorCallback callback) {
        errorCallback = callback;
    }

    public static void addLeaveCallback(Callable callback) {
        leaveCallback = callback;
    }

    public static void openFeedbackActivity() {
        if (app == null) {
            notInitialised();
            return;
        }
        app.startActivity(new Intent(app, FeedbackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void setDefaultUserContactInfo(String contactInfo) {
        contact = contactInfo;
    }

    public static void setHistoryTextSize(float size) {
        historyTextSize = size;
    }

    public static void setUserNick(String userNick) {
        nick = userNick;
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        if (app == null) {
            notInitialised();
            callback.onError(-1, NOT_INIT);
            return;
        }
        try {
            JSONArray messages = messages(app);
            int unread = 0;
            for (int i = 0; i < messages.length(); i++) {
                JSONObject m = messages.getJSONObject(i);
                if ("service".equals(m.optString("from")) && !m.optBoolean("read")) {
                    unread++;
                }
            }
            callback.onSuccess(unread);
        } catch (IOException | JSONException e) {
            callback.onError(-2, e.getMessage());
        }
    }

    public static void cleanActivity() {
        Activity open = screen.get();
        if (open != null && !open.isFinishing()) {
            open.finish();
        }
        screen = new WeakReference<>(null);
    }

    private static void notInitialised() {
        if (errorCallback != null) {
            errorCallback.onError(null, NOT_INIT, ErrorCode.NOT_INIT);
        }
    }

    static void opened(Activity activity) {
        screen = new WeakReference<>(activity);
    }

    static File store(Context context) {
        return new File(new File(context.getFilesDir(), "feedback"), "messages.json");
    }

    static synchronized JSONArray messages(Context context) throws IOException, JSONException {
        File file = store(context);
        if (!file.exists()) {
            return new JSONArray();
        }
        return new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    static synchronized void save(Context context, JSONArray messages) throws IOException {
        File file = store(context);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), messages.toString().getBytes(StandardCharsets.UTF_8));
    }
}
