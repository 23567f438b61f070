/*
 * Starts an SDK session and logs in. Each constructor has CynoriaDataHandler start the session,
 * using initSession when an appkey is given and initSessionBasic when it is not. The three login
 * methods then pass a token, or a user name and password, together with the callback to
 * identityApi on a new ServiceHolder.
 */
package com.cynoria.sdk;

import android.content.Context;

import unnamed.CynoriaDataHandler;
import unnamed.ServiceHolder;

public class cynoria_identity {

    public cynoria_identity(Context context, String appCode, String baseUrl, int mapType, String appkey) {
        new CynoriaDataHandler().initSession(context, appCode, baseUrl, mapType, appkey);
    }

    public cynoria_identity(Context context, String appCode, String baseUrl, int mapType) {
        new CynoriaDataHandler().initSessionBasic(context, appCode, baseUrl, mapType);
    }

    public void externalToken(String token, final cynoria_callback callback) {
        new ServiceHolder().identityApi.externalTokenLogin(token, callback);
    }

    public void logon(String userName, String password, final cynoria_callback callback) {
        new ServiceHolder().identityApi.passwordLogin(userName, password, callback);
    }

    public void token(String token, final cynoria_callback callback) {
        new ServiceHolder().identityApi.tokenLogin(token, callback);
    }
}
