package com.selleria.photo.photopick.controller;

import android.app.Activity;
import android.content.Intent;

import com.selleria.photo.photopick.ui.PhotoPagerActivity;

import java.util.ArrayList;

/**
 * Options of the picture pager; {@link Builder#build()} opens it.
 */
public class PhotoPagerConfig {

    public static final String EXTRA_URLS = "urls";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_SAVE = "save";
    public static final String EXTRA_SAVE_PATH = "savePath";

    public static class Builder {

        private final Activity activity;
        private ArrayList<String> urls = new ArrayList<>();
        private int position;
        private boolean save;
        private String savePath;

        public Builder(Activity activity) {
            if (activity == null) {
                throw new NullPointerException("activity is null");
            }
            this.activity = activity;
        }

        public Builder setBigImageUrls(ArrayList<String> urls) {
            this.urls = urls;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setSavaImage(boolean save) {
            this.save = save;
            return this;
        }

        public Builder setSaveImageLocalPath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public void build() {
            Intent intent = new Intent(activity, PhotoPagerActivity.class)
                    .putStringArrayListExtra(EXTRA_URLS, urls)
                    .putExtra(EXTRA_POSITION, Math.max(0, Math.min(position, urls.size() - 1)))
                    .putExtra(EXTRA_SAVE, save)
                    .putExtra(EXTRA_SAVE_PATH, savePath);
            activity.startActivity(intent);
        }
    }
}
