// Stand-in for JPush's JCommonService: the service the app's push service extends; it keeps no connection, so it binds
// to nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
