package com.cynoria.sdk;

import android.content.Context;

import unnamed.CynoriaDataHandler;
import unnamed.ServiceHolder;

public class cynoria_identity {

    public cynoria_identity(Context context, String userName, String password, int loginType, String appkey) {
        CynoriaDataHandler cynoriaCfg = new CynoriaDataHandler();
        cynoriaCfg.initSession(context, userName, password, loginType, appkey);
    }

    public cynoria_identity(Context context, String token, String url, int channcel) {
        CynoriaDataHandler cynoriaCfg = new CynoriaDataHandler();
        cynoriaCfg.initSessionBasic(context, token, url, channcel);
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
