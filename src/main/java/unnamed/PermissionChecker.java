/*
 * Checks storage permissions and login state, returning or reporting the outcome as JSON objects
 * with status and message. The login checks read the state number from the AppDatabaseConfig
 * singleton. handleHttpCode writes -2 into that same state, so a 403 reply makes later checks
 * report a login on another device.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.cynoria.sdk.cynoria_callback;

import androidx.core.app.ActivityCompat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录状态检查。
 * LoginState 的取值：
 *   1 = 已登录；0 = 还未登录；-1 = 登录失败；-2 = 账号在其他设备已登录。
 */
public class PermissionChecker {
    /**
     * The log tag used when building the permission result throws.
     */
    public String tag = PermissionChecker.class.getName();
    public String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };

    /**
     * Checks the storage write and read permissions.
     *  @return status(bool) and, when a permission is missing, message
     */
    public JSONObject checkStoragePermissions(Context ctx) {
        // Write access is checked before read access, and only the first missing permission gets a
        // message.
        JSONObject result = new JSONObject();
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ActivityCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                result.put("message", "需要设备储存权限，请授权！");
            } else if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                result.put("message", "需要设备储存权限，请授权！");
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                result.put("message", "需要读取设备储存权限，请授权！");
            } else if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                result.put("message", "需要读取设备储存权限，请授权！");
            } else { result.put("status", true); return result; }

            result.put("status", false);
        } catch (JSONException e) {
            // On a JSON error the result may lack status, so callers should not assume the key
            // exists.
            Log.e(tag, e.getMessage());
        }
        return result;
    }

    /**
     * 返回当前登录状态：status 为是否已登录，未登录时 message 给出原因。
     */
    public JSONObject loginStatus() {
        JSONObject status = new JSONObject();
        try {
            int loginState = AppDatabaseConfig.getInstance().getLoginState();
            boolean success;

            // Any state other than 0, -1 and -2 counts as logged in, including 1.
            if (loginState == 0) {
                status.put(ParamKeys.message, "还未登录！");
                success = false;
            } else if (loginState == -1) {
                status.put(ParamKeys.message, "登录失败！");
                success = false;
            } else if (loginState == -2) {
                status.put(ParamKeys.message, "该账号在其他设备上已登录！");
                success = false;
            } else if (loginState == 0) {
                status.put(ParamKeys.message, "还未登录！");
                success = false;
            } else {
                success = true;
            }
            status.put(ParamKeys.status, success);
        } catch (JSONException ignored) {
        }
        return status;
    }

    /**
     * 未登录、登录失败或在其他设备登录时，回调提示并返回 false；已登录返回 true。
     */
    public boolean rejectIfNotLoggedIn(cynoria_callback callback) {
        try {
            JSONObject response = new JSONObject();
            int loginState = AppDatabaseConfig.getInstance().getLoginState();

            // The method returns false on these states even when no callback is given.
            if (loginState == 0) {
                if (callback != null) {
                    response.put(ParamKeys.status, false);
                    response.put(ParamKeys.message, "还未登录！");
                    callback.callback(response);
                }
                return false;
            } else if (loginState == -1) {
                if (callback != null) {
                    response.put(ParamKeys.status, false);
                    response.put(ParamKeys.message, "登录失败！");
                    callback.callback(response);
                }
                return false;
            } else if (loginState == -2) {
                if (callback != null) {
                    response.put(ParamKeys.status, false);
                    response.put(ParamKeys.message, "该账号在其他设备上已登录！");
                    callback.callback(response);
                }
                return false;
            } else if (loginState == 0) {
                if (callback != null) {
                    response.put(ParamKeys.status, false);
                    response.put(ParamKeys.message, "还未登录！");
                    callback.callback(response);
                }
                return false;
            } else {
                return true;
            }
        } catch (JSONException ignored) {
            // A JSON error also counts as not logged in.
            return false;
        }
    }

    /**
     * 已登录时回调提示并返回 true（调用方应拦截）；否则返回 false。
     */
    public boolean rejectIfAlreadyLoggedIn(cynoria_callback callback) {
        try {
            int loginState = AppDatabaseConfig.getInstance().getLoginState();
            // Only state 1 triggers the rejection here, while the methods above treat any state
            // other than 0, -1 and -2 as logged in.
            if (loginState == 1) {
                if (callback != null) {
                    JSONObject response = new JSONObject();
                    response.put(ParamKeys.status, false);
                    response.put(ParamKeys.message, "您已经登录了！");
                    callback.callback(response);
                }
                return true;
            } else {
                return false;
            }
        } catch (JSONException ignored) {
            return false;
        }
    }

    /**
     * HTTP 403 时把状态置为 -2（账号在其他设备已登录）并返回 false；其他状态码返回 true。
     */
    public boolean handleHttpCode(int code) {
        // The state is stored before returning, so loginStatus then reports the other-device
        // message.
        if (code == 403) {
            AppDatabaseConfig.getInstance().setLoginState(-2);
            return false;
        }
        return true;
    }
}
