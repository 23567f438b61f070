/*
 * Extends the JPush JCommonService without adding or overriding any behavior.
 */
package com.talveto.push;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
