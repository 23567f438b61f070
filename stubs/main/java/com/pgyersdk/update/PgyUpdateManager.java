// Stand-in for the Pgyer SDK's PgyUpdateManager: reads the release description {versionCode,versionName,releaseNote,
// downloadURL} from the URL in the system property pgyer.update.url or the manifest meta-data PGYER_UPDATE_URL (http(s) or
// file:), compares it with the installed versionCode, and downloads apks into getExternalFilesDir("pgyer").
package com.pgyersdk.update;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.pgyersdk.update.javabean.AppBean;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PgyUpdateManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static volatile DownloadFileListener downloadListener;

    public static class Builder {
        private boolean forced;
        private boolean userCanRetry;
        private boolean deleteHistoryApk;
        private UpdateManagerListener updateListener;

        public Builder() {
        }

        public Builder setForced(boolean forced) {
            this.forced = forced;
            return this;
        }

        public Builder setUserCanRetry(boolean userCanRetry) {
            this.userCanRetry = userCanRetry;
            return this;
        }

        public Builder setDeleteHistroyApk(boolean delete) {
            this.deleteHistoryApk = delete;
            return this;
        }

        public Builder setUpdateManagerListener(UpdateManagerListener listener) {
            this.updateListener = listener;
            return this;
        }

        public Builder setDownloadFileListener(DownloadFileListener listener) {
            downloadListener = listener;
            return this;
        }

        public void register() {
            final Application app = ActivityThread.currentApplication();
            if (deleteHistoryApk) {
                File[] old = folder(app).listFiles();
                for (File f : old == null ? new File[0] : old) {
                    if (f.getName().endsWith(".apk")) {
                        f.delete();
                    }
                }
            }
            final UpdateManagerListener listener = updateListener;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject release = new JSONObject(read(updateUrl(app)));
                        final AppBean bean = new AppBean(release.getString("releaseNote"),
                                release.getString("versionCode"), release.getString("versionName"),
                                release.getString("downloadURL"));
                        long installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0)
                                .getLongVersionCode();
                        final boolean newer = Long.parseLong(bean.getVersionCode().trim()) > installed;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener == null) {
                                    return;
                                }
                                if (newer) {
                                    listener.onUpdateAvailable(bean);
                                } else {
                                    listener.onNoUpdateAvailable();
                                }
                            }
                        });
                    } catch (final Exception e) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.checkUpdateFailed(e);
                                }
                            }
                        });
                    }
                }
            }).start();
        }
    }

    public static void downLoadApk(final String url) {
        final Application app = ActivityThread.currentApplication();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpUrl parsed = HttpUrl.get(url);
                    List<String> segments = parsed.pathSegments();
                    String name = segments.get(segments.size() - 1);
                    File file = new File(folder(app), name.isEmpty() ? "update.apk" : name);
                    File part = new File(file.getPath() + ".part");
                    try (Response response = CLIENT.newCall(new Request.Builder().url(parsed).build()).execute()) {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        long length = response.body().contentLength();
                        int percent = -1;
                        long done = 0;
                        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                                done += n;
                                if (length > 0 && (int) (done * 100 / length) != percent) {
                                    percent = (int) (done * 100 / length);
                                    progress(percent);
                                }
                            }
                        }
                        if (length <= 0) {
                            progress(100);
                        }
                    }
                    file.delete();
                    if (!part.renameTo(file)) {
                        throw new IOException("cannot rename " + part);
                    }
                    final File result = file;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            DownloadFileListener listener = downloadListener;
                            if (listener != null) {
                                listener.downloadSuccessful(result);
                            }
                        }
                    });
                } catch (Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            DownloadFileListener listener = downloadListener;
                            if (listener != null) {
                                listener.downloadFailed();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private static void progress(final int percent) {
        post(new Runnable() {
            @Override
            public void run() {
                DownloadFileListener listener = downloadListener;
                if (listener != null) {
                    listener.onProgressUpdate(percent);
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static File folder(Application app) {
        File folder = app.getExternalFilesDir("pgyer");
        folder.mkdirs();
        return folder;
    }

    private static String updateUrl(Application app) throws PackageManager.NameNotFoundException {
        String url = System.getProperty("pgyer.update.url");
        if (url == null || url.isEmpty()) {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA);
            url = info.metaData == null ? null : info.metaData.getString("PGYER_UPDATE_URL");
        }
        if (url == null || url.isEmpty()) {
            throw new IllegalStateException("update URL not set");
        }
        return url;
    }

    private static String read(String url) throws IOException {
        if (url.startsWith("file:")) {
            return new String(Files.readAllBytes(new File(URI.create(url)).toPath()), StandardCharsets.UTF_8);
        }
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return response.body().string();
        }
    }
}
