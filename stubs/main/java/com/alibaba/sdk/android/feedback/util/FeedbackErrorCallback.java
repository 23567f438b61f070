// Stand-in for the Alibaba (aliyun) feedback SDK's FeedbackErrorCallback: told when a call fails.
package com.alibaba.sdk.android.feedback.util;

import android.content.Context;

public interface FeedbackErrorCallback {
    void onError(Context context, String errorMessage, ErrorCode errorCode);
}
