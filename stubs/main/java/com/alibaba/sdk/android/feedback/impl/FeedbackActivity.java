// Stand-in for the Alibaba (aliyun) feedback SDK's feedback screen: shows the conversation in the local store, marks the
// service's replies read, and appends what the user sends (with contact and nick).
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class FeedbackActivity extends Activity {
    private static final String TAG = "FeedbackActivity";

    private EditText contactView;
    private EditText messageView;
    private TextView historyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeedbackAPI.opened(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        contactView = new EditText(this);
        contactView.setHint("联系方式");
        contactView.setText(FeedbackAPI.contact);
        messageView = new EditText(this);
        messageView.setHint("请输入反馈内容");
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        historyView = new TextView(this);
        if (FeedbackAPI.historyTextSize > 0) {
            historyView.setTextSize(FeedbackAPI.historyTextSize);
        }
        layout.addView(contactView);
        layout.addView(messageView);
        layout.addView(send);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(historyView);
        layout.addView(scroll);
        setContentView(layout);
        try {
            JSONArray messages = FeedbackAPI.messages(this);
            for (int i = 0; i < messages.length(); i++) {
                JSONObject m = messages.getJSONObject(i);
                if ("service".equals(m.optString("from"))) {
                    m.put("read", true);
                }
            }
            FeedbackAPI.save(this, messages);
            show(messages);
        } catch (IOException | JSONException e) {
            Log.e(TAG, "cannot read the feedback store", e);
        }
    }

    private void send() {
        String text = messageView.getText().toString();
        if (text.trim().isEmpty()) {
            return;
        }
        try {
            JSONArray messages = FeedbackAPI.messages(this);
            messages.put(new JSONObject()
                    .put("from", "user")
                    .put("text", text)
                    .put("contact", contactView.getText().toString())
                    .put("nick", FeedbackAPI.nick == null ? JSONObject.NULL : FeedbackAPI.nick)
                    .put("time", System.currentTimeMillis())
                    .put("read", true));
            FeedbackAPI.save(this, messages);
            messageView.setText("");
            show(messages);
        } catch (IOException | JSONException e) {
            Log.e(TAG, "cannot write the feedback store", e);
        }
    }

    private void show(JSONArray messages) throws JSONException {
        StringBuilder history = new StringBuilder();
        for (int i = 0; i < messages.length(); i++) {
            JSONObject m = messages.getJSONObject(i);
            history.append("service".equals(m.optString("from")) ? "客服" : "我").append("：")
                    .append(m.optString("text")).append('\n');
        }
        historyView.setText(history);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && FeedbackAPI.leaveCallback != null) {
            try {
                FeedbackAPI.leaveCallback.call();
            } catch (Exception e) {
                Log.e(TAG, "leave callback failed", e);
            }
        }
    }
}
