package unnamed;

import com.cynoria.sdk.cynoria_callback;

/**
 * 入口方法在已登录时直接返回，否则经 fetchDefaultStation → fetchTypes 的回调链继续。
 */
public class StationQueryService {

    public static void callFetchNextPage(StationQueryService owner, cynoria_callback callback) {
        owner.fetchNextPage(callback);
    }

    public final void fetchDefaultStation(cynoria_callback callback) {
        fetchTypes(new ProceedCallback(this, callback));
    }

    public final void fetchNextPage(cynoria_callback callback) {
        new ServiceHolder().tokenService.requestAuthKey(new SessionSaveCallback(this, callback));
    }

    public void queryStation(String param, cynoria_callback callback) {
        // 已登录时直接返回。
        if (new PermissionChecker().rejectIfAlreadyLoggedIn(callback)) {
            return;
        }
        fetchDefaultStation(new TokenLoginCallback(this, callback, param));
    }

    public void queryRoute(String param1, String param2, cynoria_callback callback) {
        if (new PermissionChecker().rejectIfAlreadyLoggedIn(callback)) {
            return;
        }
        fetchDefaultStation(new LoginStep(this, callback, param1, param2));
    }

    public void queryDetail(String param, cynoria_callback callback) {
        if (new PermissionChecker().rejectIfAlreadyLoggedIn(callback)) {
            return;
        }
        fetchDefaultStation(new ExternalLoginCallback(this, callback, param));
    }

    public final void fetchTypes(cynoria_callback callback) {
        new ServiceHolder().tokenService.requestPublicKey(new SaveDataCallback(this, callback));
    }
}
