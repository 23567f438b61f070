/*
 * Exposes Pgyer crash reporting, update checking, APK downloading and installation to JavaScript.
 * checkUpgrade registers crash reporting, then builds and registers an update manager whose
 * listener resolves the promise with the outcome of the update check. Download callbacks report
 * progress and results as device events instead of through the promise. A successful download goes
 * straight to installApkByFile, which JS can also reach through installApk with a saved path.
 * Every promise here resolves with a map holding a boolean status rather than rejecting, so
 * callers must inspect status.
 */
package com.velmevia;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.pgyersdk.crash.PgyCrashManager;
import com.pgyersdk.update.DownloadFileListener;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;

import java.io.File;

public class PgyerModule extends BaseModule {

    public PgyerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Name the JS side uses to look up this module, returned by getName.
     */
    private static final String REACT_CLASS = "PgyerModule";

    /**
     * isForced is echoed back to JS and, when an update exists, starts the APK download
     * immediately instead of waiting for a downLoadApk call.
     */
    @ReactMethod
    public void checkUpgrade(final boolean isForced, final Promise promise) {
      try {
          // Crash reporting is registered on every call, before the update manager is built.
          PgyCrashManager.register();
          new PgyUpdateManager.Builder()
                  .setForced(isForced)//设置是否强制更新
                  .setUserCanRetry(false)//设置更新失败是否显示重试按钮
                  .setDeleteHistroyApk(false)// 检查更新前是否删除本地历史 Apk
                  .setUpdateManagerListener(new UpdateManagerListener() {
                      @Override
                      public void onNoUpdateAvailable() {
                          //没有更新
                          WritableMap info = Arguments.createMap();
                          // status reports that the check itself succeeded, while isUpgrade says
                          // whether a newer build exists.
                          info.putBoolean("isUpgrade", false);
                          info.putString("message", "你安装的已经是最新版本了");
                          info.putBoolean("status", true);
                          promise.resolve(info);
                      }
                      @Override
                      public void onUpdateAvailable(final AppBean appBean) {
                          //将新版本信息封装到 map 中
                          WritableMap updateInfo = Arguments.createMap();
                          // Version fields are passed to JS as strings, exactly as the SDK bean
                          // returns them.
                          updateInfo.putString("releaseNote", appBean.getReleaseNote());
                          updateInfo.putString("versionCode", appBean.getVersionCode());
                          updateInfo.putString("versionName", appBean.getVersionName());
                          updateInfo.putString("downloadURL", appBean.getDownloadURL());
                          updateInfo.putBoolean("isForced", isForced);
                          updateInfo.putBoolean("isUpgrade", true);
                          updateInfo.putBoolean("status", true);
                          // The promise resolves before a forced download starts, so JS receives
                          // the version info first and then progress through PgyerProgress events.
                          promise.resolve(updateInfo);
                          if (isForced) {
                              PgyUpdateManager.downLoadApk(appBean.getDownloadURL());
                          }
                      }
                      @Override
                      public void checkUpdateFailed(Exception e) {
                        // 检测更新失败调用
                        WritableMap errData = Arguments.createMap();
                        // A failed check resolves rather than rejects, with status false and the
                        // exception message appended to the prefix.
                        errData.putBoolean("status", false);
                        errData.putString("message", "检测更新失败：" + e.getMessage());
                        promise.resolve(errData);
                      }
                  })
                  .setDownloadFileListener(new DownloadFileListener() {
                      @Override
                      public void downloadFailed() {
                          //下载失败
                          WritableMap errData = Arguments.createMap();
                          errData.putBoolean("status", false);
                          sendEvent("DownloadPgyer", errData);
                      }

                      @Override
                      public void downloadSuccessful(final File file) {
                          //下载完成，安装
                          WritableMap callBackData = Arguments.createMap();
                          callBackData.putBoolean("status", true);
                          // The path sent here is the form installApk expects as its uri argument.
                          callBackData.putString("uri", file.getPath());
                          sendEvent("DownloadPgyer", callBackData);
                          installApkByFile(file);
                      }

                      @Override
                      public void onProgressUpdate(Integer... integers) {
                          //下载进度
                          int progress = integers[0];
                          WritableMap progressData = Arguments.createMap();
                          progressData.putInt("progress", progress);
                          sendEvent("PgyerProgress", progressData);
                      }
                  })
                  .register();
      } catch (Exception e) {
        // Reached when building or registering throws; the promise still resolves, with status
        // false and the exception message.
        WritableMap errData = Arguments.createMap();
        errData.putBoolean("status", false);
        errData.putString("message", e.getMessage());
        promise.resolve(errData);
      }
    }

    @ReactMethod
    public void downLoadApk(String downloadURL, final Promise promise) {
      // status true only means a non-empty URL was handed to the SDK, not that the download
      // finished.
      WritableMap data = Arguments.createMap();
        // A null or empty URL skips the SDK call and resolves with status false.
        if (downloadURL != null && !downloadURL.isEmpty()) {
            PgyUpdateManager.downLoadApk(downloadURL);
            data.putBoolean("status", true);
            promise.resolve(data);
        } else {
            data.putBoolean("status", false);
            promise.resolve(data);
        }
    }

    @ReactMethod
    public void installApk(String uri, final Promise promise) {
        WritableMap data = Arguments.createMap();
        try {
            // uri is treated as a plain file path, like the one sent in the DownloadPgyer event; a
            // missing file returns silently, so status is still true.
            File file = new File(uri);
            installApkByFile(file);
            data.putBoolean("status", true);
        } catch (Exception e) {
            data.putBoolean("status", false);
            data.putString("message", e.getMessage());
        }
        promise.resolve(data);
    }

    /**
     * Opens the system package installer for an existing APK, does nothing if the file is absent,
     * and rethrows any failure to the caller.
     */
    private void installApkByFile(File file) {
      try {
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri fileUri;
        // NEW_TASK is required because the activity is started from a context that is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus .fileprovider and must match a FileProvider
            // declared in the app manifest.
            String authority = context.getApplicationContext().getPackageName() + ".fileprovider";
            fileUri = FileProvider.getUriForFile(context, authority, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            fileUri = Uri.fromFile(file);
        }
        // The APK MIME type routes the intent to the package installer.
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
      } catch (Exception e) {
        throw e;
      }
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
