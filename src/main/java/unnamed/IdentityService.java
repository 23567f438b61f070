package unnamed;

import com.cynoria.sdk.cynoria_callback;

/**
 * 入口方法在已登录时直接返回，否则经 fetchKeys → fetchPublicKey 的回调链继续。
 */
public class IdentityService {

    public static void callFetchAuthKey(IdentityService owner, cynoria_callback callback) {
        owner.fetchAuthKey(callback);
    }

    public final void fetchKeys(cynoria_callback callback) {
        fetchPublicKey(new ProceedCallback(this, callback));
    }

    public final void fetchAuthKey(cynoria_callback callback) {
        new ServiceHolder().tokenService.requestAuthKey(new SessionSaveCallback(this, callback));
    }

    public void tokenLogin(String token, cynoria_callback callback) {
        // 已登录时直接返回。
        if (new PermissionChecker().rejectIfAlreadyLoggedIn(callback)) {
            return;
        }
        fetchKeys(new TokenLoginCallback(this, callback, token));
    }

    public void passwordLogin(String account, String password, cynoria_callback callback) {
        if (new PermissionChecker().rejectIfAlreadyLoggedIn(callback)) {
            return;
        }
        fetchKeys(new LoginStep(this, callback, account, password));
    }

    public void externalTokenLogin(String token, cynoria_callback callback) {
        if (new PermissionChecker().rejectIfAlreadyLoggedIn(callback)) {
            return;
        }
        fetchKeys(new ExternalLoginCallback(this, callback, token));
    }

    public final void fetchPublicKey(cynoria_callback callback) {
        new ServiceHolder().tokenService.requestPublicKey(new SaveDataCallback(this, callback));
    }
}
