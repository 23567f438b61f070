/*
 * Bridges the feedback SDK's static FeedbackAPI into JavaScript under the module name RNJalneVo.
 * The constructor registers a lifecycle listener that cleans up the SDK's activity when the host
 * is destroyed. initializeSDK registers error and leave callbacks and then initializes the SDK
 * with the current activity's application. The other methods open the feedback screen, query the
 * unread count and set the nickname, calling FeedbackAPI directly with no check that
 * initialization ran. Results go back as maps with a boolean status plus a message or data field.
 */
package com.jalnevo;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.ErrorCode;
import com.alibaba.sdk.android.feedback.util.FeedbackErrorCallback;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.util.concurrent.Callable;

public class JalneVoModule extends BaseModule {
    private static final String REACT_CLASS = "RNJalneVo";


    @Override
    public String getName(){
        return REACT_CLASS;
    }


    public JalneVoModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.setupLifecycleEventListener(reactContext);
    }

    /**
     * Only the destroy callback does any work; the resume and pause callbacks are empty.
     */
    private void setupLifecycleEventListener(final ReactApplicationContext reactContext) {
        // Add lifecycle event Listener
        reactContext.addLifecycleEventListener(new LifecycleEventListener() {
            @Override
            public void onHostResume() {
                // activity resumed!
            }

            @Override
            public void onHostPause() {
                // activity paused!
            }

            @Override
            public void onHostDestroy() {
                //activity destroyed
                FeedbackAPI.cleanActivity();
            }
        });
    }

    @ReactMethod
    public void initializeSDK(String appKey, String appSecretKey, final Promise promise) {
        try {
            // This error callback only logs, so SDK errors reported after init never reach
            // JavaScript.
            FeedbackAPI.addErrorCallback(new FeedbackErrorCallback() {
                @Override
                public void onError(Context context, String ErrMsg, ErrorCode errorCode) {
                    Log.e(REACT_CLASS,"ErrMsg is: " + ErrMsg);
                }
            });
            FeedbackAPI.addLeaveCallback(new Callable() {
                @Override
                public Object call() throws Exception {
                    Log.d(REACT_CLASS,"custom leave callback");
                    return null;
                }
            });
            // When no activity is attached, getCurrentActivity() returns null and getApplication()
            // throws, so the catch below rejects the promise; any exception from init is rejected
            // the same way.
            FeedbackAPI.init(context.getCurrentActivity().getApplication(), appKey, appSecretKey);

            WritableMap response = Arguments.createMap();
            response.putBoolean("status", true);
            response.putString("message", "aliyun feedback init success!");
            promise.resolve(response);
        }catch (Exception e){
            Log.e(REACT_CLASS,e.getMessage());
            promise.reject(e);
        }

    }

    @ReactMethod
    public void openFeedBack(String userContact, float historyTextSize,
                             final Promise promise) {
        // The promise resolves as soon as these three calls return, not when the user leaves the
        // feedback screen, and any thrown exception rejects it.
        try {
            FeedbackAPI.openFeedbackActivity();
            FeedbackAPI.setDefaultUserContactInfo(userContact);
            FeedbackAPI.setHistoryTextSize(historyTextSize);

            WritableMap response = Arguments.createMap();
            response.putBoolean("status", true);
            response.putString("message", "aliyun feedback open success!");
            promise.resolve(response);
        }catch (Exception e){
            Log.e(REACT_CLASS,e.getMessage());
            promise.reject(e);
        }
    }



    //获取未读数量
    @ReactMethod
    public void getFeedbackUnreadCount(final Promise promise) {
        // This never rejects. An SDK error also resolves, with status false and the message string
        // in data, while success puts the int count in data, so callers must check status before
        // treating data as a number.
        FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
            @Override
            public void onSuccess(int count) {
                WritableMap resultMap = Arguments.createMap();
                resultMap.putBoolean("status", true);
                resultMap.putInt("data", count);
                promise.resolve(resultMap);
            }

            @Override
            public void onError(int code, String message) {
                WritableMap resultMap = Arguments.createMap();
                resultMap.putBoolean("status", false);
                resultMap.putString("data", message);
                promise.resolve(resultMap);
            }
        });

    }

    //设置用户昵称
    @ReactMethod
    public void setFeedbackUserNick(String nick){
        // No promise is used, so JavaScript gets no confirmation, and exceptions are not caught
        // here.
        FeedbackAPI.setUserNick(nick);
    }

}
