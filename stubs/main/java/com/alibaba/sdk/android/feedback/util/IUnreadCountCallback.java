// Stand-in for the Alibaba (aliyun) feedback SDK's IUnreadCountCallback: the answer to the unread-count query.
package com.alibaba.sdk.android.feedback.util;

public interface IUnreadCountCallback {
    void onSuccess(int count);

    void onError(int code, String message);
}
