package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionChecker {
    public String tag = PermissionChecker.class.getName();
    public String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };

    /**
     * Checks the storage write and read permissions.
     *  @return status(bool) and, when a permission is missing, message
     */
    public JSONObject checkStoragePermissions(Context ctx) {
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
            Log.e(tag, e.getMessage());
        }
        return result;
    }

}
