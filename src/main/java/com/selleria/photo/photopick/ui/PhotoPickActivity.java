package com.selleria.photo.photopick.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.selleria.photo.FileUtils;
import com.selleria.photo.photopick.bean.PhotoResultBean;
import com.selleria.photo.photopick.controller.PhotoPickConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The picker: hands the choice on to the platform's own picker, camera and crop, and returns the chosen files.
 */
public class PhotoPickActivity extends Activity {

    private static final String TAG = "PhotoPickActivity";
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CROP = 2;

    private int maxPickSize;
    private boolean originalPicture;
    private boolean clipPhoto;
    private File cameraFile;
    private File picked;
    private File cropFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent options = getIntent();
        boolean multi = options.getIntExtra(PhotoPickConfig.EXTRA_PICK_MODE, PhotoPickConfig.MODE_SINGLE_PICK)
                == PhotoPickConfig.MODE_MULTIP_PICK;
        maxPickSize = options.getIntExtra(PhotoPickConfig.EXTRA_MAX_PICK_SIZE, 1);
        originalPicture = options.getBooleanExtra(PhotoPickConfig.EXTRA_ORIGINAL_PICTURE, false);
        clipPhoto = options.getBooleanExtra(PhotoPickConfig.EXTRA_CLIP_PHOTO, false);
        if (savedInstanceState != null) {
            cameraFile = file(savedInstanceState.getString("cameraFile"));
            picked = file(savedInstanceState.getString("picked"));
            cropFile = file(savedInstanceState.getString("cropFile"));
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multi && maxPickSize > 1);
        Intent request = pick;
        if (options.getBooleanExtra(PhotoPickConfig.EXTRA_SHOW_CAMERA, false)) {
            cameraFile = new File(FileUtils.getImagePath(), "IMG_" + System.currentTimeMillis() + ".jpg");
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uriOf(cameraFile))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            request = Intent.createChooser(pick, null)
                    .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        try {
            startActivityForResult(request, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no picker", e);
            deliver(new ArrayList<String>());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraFile", cameraFile == null ? null : cameraFile.getPath());
        outState.putString("picked", picked == null ? null : picked.getPath());
        outState.putString("cropFile", cropFile == null ? null : cropFile.getPath());
    }

    private static File file(String path) {
        return path == null ? null : new File(path);
    }

    private Uri uriOf(File file) {
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CROP) {
            String result = picked.getPath();
            if (resultCode == RESULT_OK && cropFile.length() > 0) {
                result = cropFile.getPath();
            } else if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                try {
                    result = pathOf(data.getData(), 0);
                } catch (IOException e) {
                    Log.e(TAG, "cannot read the cropped picture", e);
                }
            }
            ArrayList<String> paths = new ArrayList<>();
            paths.add(result);
            deliver(paths);
            return;
        }
        if (resultCode != RESULT_OK) {
            deliver(new ArrayList<String>());
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        } else if (cameraFile != null && cameraFile.length() > 0) {
            uris.add(Uri.fromFile(cameraFile));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> paths = new ArrayList<>();
                for (int i = 0; i < uris.size() && paths.size() < maxPickSize; i++) {
                    try {
                        paths.add(pathOf(uris.get(i), i));
                    } catch (IOException | RuntimeException e) {
                        Log.e(TAG, "cannot read " + uris.get(i), e);
                    }
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (clipPhoto && paths.size() == 1) {
                            crop(new File(paths.get(0)));
                        } else {
                            deliver(paths);
                        }
                    }
                });
            }
        }).start();
    }

    private String pathOf(Uri uri, int index) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String extension = null;
        try {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        } catch (RuntimeException e) {
            Log.w(TAG, "no type for " + uri, e);
        }
        File copy = new File(FileUtils.getImagePath(),
                "PICK_" + System.currentTimeMillis() + "_" + index + "." + (extension == null ? "jpg" : extension));
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                throw new IOException("no content at " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return copy.getPath();
    }

    private void crop(File source) {
        picked = source;
        cropFile = new File(FileUtils.getImagePath(), "CROP_" + System.currentTimeMillis() + ".jpg");
        Uri output = uriOf(cropFile);
        Intent crop = new Intent("com.android.camera.action.CROP")
                .setDataAndType(uriOf(source), "image/*")
                .putExtra("crop", "true")
                .putExtra("aspectX", 1)
                .putExtra("aspectY", 1)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        crop.setClipData(ClipData.newRawUri(null, output));
        try {
            startActivityForResult(crop, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(source.getPath());
            deliver(paths);
        }
    }

    private void deliver(ArrayList<String> paths) {
        PhotoPickConfig.Builder.OnPhotoResultCallback callback = PhotoPickConfig.takeCallback();
        if (callback != null) {
            callback.onResult(new PhotoResultBean(paths, originalPicture));
        }
        finish();
    }
}
