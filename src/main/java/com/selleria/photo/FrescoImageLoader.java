package com.selleria.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads pictures from the web (cached on disk), from files and from content URIs into image views.
 */
public class FrescoImageLoader {

    private static final String TAG = "FrescoImageLoader";
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private static Context appContext;
    private static OkHttpClient client;
    private static File cacheDir;

    public static synchronized void init(Context context) {
        if (client == null) {
            client = new OkHttpClient();
        }
        appContext = context.getApplicationContext();
        cacheDir = new File(appContext.getCacheDir(), "images");
        cacheDir.mkdirs();
    }

    public static void load(final String source, final ImageView target) {
        target.setTag(source);
        final int width = target.getWidth() > 0 ? target.getWidth() : screen().widthPixels;
        final int height = target.getHeight() > 0 ? target.getHeight() : screen().heightPixels;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = decode(source, width, height);
                } catch (Exception e) {
                    Log.e(TAG, "cannot load " + source, e);
                }
                final Bitmap result = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (source.equals(target.getTag())) {
                            target.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }

    private static DisplayMetrics screen() {
        return appContext.getResources().getDisplayMetrics();
    }

    private static Bitmap decode(String source, int width, int height) throws IOException {
        Uri uri = Uri.parse(source);
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return decodeFile(download(source), width, height);
        }
        if ("content".equals(scheme)) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = appContext.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = sampled(bounds, width, height);
            try (InputStream in = appContext.getContentResolver().openInputStream(uri)) {
                return check(BitmapFactory.decodeStream(in, null, options), source);
            }
        }
        return decodeFile(new File("file".equals(scheme) ? uri.getPath() : source), width, height);
    }

    private static Bitmap decodeFile(File file, int width, int height) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        return check(BitmapFactory.decodeFile(file.getPath(), sampled(bounds, width, height)), file.getPath());
    }

    private static Bitmap check(Bitmap bitmap, String source) throws IOException {
        if (bitmap == null) {
            throw new IOException("not a picture: " + source);
        }
        return bitmap;
    }

    private static BitmapFactory.Options sampled(BitmapFactory.Options bounds, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= width
                && bounds.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        return options;
    }

    private static File download(String url) throws IOException {
        File file = new File(cacheDir, hash(url));
        if (file.length() > 0) {
            return file;
        }
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            File part = File.createTempFile(file.getName(), ".part", cacheDir);
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            part.renameTo(file);
        }
        return file;
    }

    private static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return Integer.toHexString(text.hashCode());
        }
    }
}
