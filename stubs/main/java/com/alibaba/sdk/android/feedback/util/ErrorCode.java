// Stand-in for the Alibaba (aliyun) feedback SDK's ErrorCode: why a call failed.
package com.alibaba.sdk.android.feedback.util;

public enum ErrorCode {
    NOT_INIT
}
