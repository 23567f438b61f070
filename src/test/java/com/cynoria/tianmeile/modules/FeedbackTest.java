package com.cynoria.tianmeile.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackInitialisedOpenedAndCounted() throws Exception {
        Js js = new Js();
        assertEquals("aliyun feedback init success!", js.call("RNJalneVo", "initializeSDK", "key", "secret").map().get("message"));

        File store = new File(js.activity.getFilesDir(), "feedback/messages.json");
        store.getParentFile().mkdirs();
        Files.write(store.toPath(), "[{\"from\":\"service\",\"text\":\"已收到\",\"read\":false},{\"from\":\"service\",\"text\":\"已修复\",\"read\":false}]"
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(2, js.call("RNJalneVo", "getFeedbackUnreadCount").map().get("data"));

        js.start("RNJalneVo", "setFeedbackUserNick", "张三");
        assertEquals(true, js.call("RNJalneVo", "openFeedBack", "13800000000", 18f).map().get("status"));
        Intent opened = shadowOf(js.activity.getApplication()).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), opened.getComponent().getClassName());

        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, opened).setup().get();
        ViewGroup layout = (ViewGroup) screen.findViewById(android.R.id.content);
        layout = (ViewGroup) layout.getChildAt(0);
        EditText contact = (EditText) layout.getChildAt(0);
        TextView history = (TextView) ((ScrollView) layout.getChildAt(3)).getChildAt(0);
        assertEquals("13800000000", contact.getText().toString());
        assertEquals(18f, history.getTextSize() / screen.getResources().getDisplayMetrics().scaledDensity, 0.01);
        assertTrue(history.getText().toString().contains("已修复"));
        assertEquals(0, js.call("RNJalneVo", "getFeedbackUnreadCount").map().get("data"));

        ((EditText) layout.getChildAt(1)).setText("地图打不开");
        ((Button) layout.getChildAt(2)).performClick();
        JSONObject sent = new JSONArray(new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8)).getJSONObject(2);
        assertEquals("地图打不开 13800000000 张三", sent.getString("text") + " " + sent.getString("contact") + " " + sent.getString("nick"));

        js.host.pause().stop().destroy();
        assertTrue(screen.isFinishing());
    }
}
