package com.selleria.photo.photopick.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selleria.photo.FrescoImageLoader;
import com.selleria.photo.photopick.controller.PhotoPagerConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Shows the given pictures full screen, one at a time; a fling moves between them.
 */
public class PhotoPagerActivity extends Activity {

    private static final String TAG = "PhotoPagerActivity";

    private ArrayList<String> urls;
    private int position;
    private ImageView image;
    private TextView label;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urls = getIntent().getStringArrayListExtra(PhotoPagerConfig.EXTRA_URLS);
        if (urls == null) {
            urls = new ArrayList<>();
        }
        position = savedInstanceState != null ? savedInstanceState.getInt(PhotoPagerConfig.EXTRA_POSITION)
                : getIntent().getIntExtra(PhotoPagerConfig.EXTRA_POSITION, 0);
        final boolean save = getIntent().getBooleanExtra(PhotoPagerConfig.EXTRA_SAVE, false);
        final String savePath = getIntent().getStringExtra(PhotoPagerConfig.EXTRA_SAVE_PATH);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        label = new TextView(this);
        label.setTextColor(Color.WHITE);
        root.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        final GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                show(position + (velocityX < 0 ? 1 : -1));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (save) {
                    saveShown(savePath);
                }
            }
        });
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
        show(position);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(PhotoPagerConfig.EXTRA_POSITION, position);
    }

    private void show(int index) {
        if (index < 0 || index >= urls.size()) {
            return;
        }
        position = index;
        label.setText((position + 1) + "/" + urls.size());
        FrescoImageLoader.load(urls.get(position), image);
    }

    private void saveShown(String savePath) {
        if (!(image.getDrawable() instanceof BitmapDrawable) || savePath == null) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        File folder = new File(savePath);
        folder.mkdirs();
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) throw new IOException("cannot compress");
            Toast.makeText(this, "图片已保存到 " + file.getPath(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Log.e(TAG, "cannot save " + file, e);
        }
    }
}
