package com.selleria.photo.photopick.controller;

import android.app.Activity;
import android.content.Intent;

import com.selleria.photo.photopick.bean.PhotoResultBean;
import com.selleria.photo.photopick.ui.PhotoPickActivity;

/**
 * Options of the picture picker; {@link Builder#build()} opens it.
 */
public class PhotoPickConfig {

    public static final int MODE_SINGLE_PICK = 1;
    public static final int MODE_MULTIP_PICK = 2;

    public static final String EXTRA_PICK_MODE = "pickMode";
    public static final String EXTRA_MAX_PICK_SIZE = "maxPickSize";
    public static final String EXTRA_SHOW_CAMERA = "showCamera";
    public static final String EXTRA_ORIGINAL_PICTURE = "originalPicture";
    public static final String EXTRA_CLIP_PHOTO = "clipPhoto";

    private static Builder.OnPhotoResultCallback pending;

    /** Hands the waiting callback to the picker, once. */
    public static synchronized Builder.OnPhotoResultCallback takeCallback() {
        Builder.OnPhotoResultCallback callback = pending;
        pending = null;
        return callback;
    }

    public static class Builder {

        public interface OnPhotoResultCallback {
            void onResult(PhotoResultBean result);
        }

        private final Activity activity;
        private int pickMode = MODE_SINGLE_PICK;
        private int maxPickSize = 9;
        private boolean showCamera;
        private boolean originalPicture;
        private boolean clipPhoto;
        private OnPhotoResultCallback callback;

        public Builder(Activity activity) {
            if (activity == null) {
                throw new NullPointerException("activity is null");
            }
            this.activity = activity;
        }

        public Builder pickMode(int pickMode) {
            this.pickMode = pickMode;
            return this;
        }

        public Builder maxPickSize(int maxPickSize) {
            this.maxPickSize = maxPickSize;
            return this;
        }

        public Builder showCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public Builder setOriginalPicture(boolean originalPicture) {
            this.originalPicture = originalPicture;
            return this;
        }

        public Builder clipPhoto(boolean clipPhoto) {
            this.clipPhoto = clipPhoto;
            return this;
        }

        public Builder setOnPhotoResultCallback(OnPhotoResultCallback callback) {
            this.callback = callback;
            return this;
        }

        public void build() {
            boolean single = clipPhoto || pickMode != MODE_MULTIP_PICK;
            synchronized (PhotoPickConfig.class) {
                pending = callback;
            }
            Intent intent = new Intent(activity, PhotoPickActivity.class)
                    .putExtra(EXTRA_PICK_MODE, single ? MODE_SINGLE_PICK : MODE_MULTIP_PICK)
                    .putExtra(EXTRA_MAX_PICK_SIZE, single ? 1 : maxPickSize)
                    .putExtra(EXTRA_SHOW_CAMERA, showCamera)
                    .putExtra(EXTRA_ORIGINAL_PICTURE, originalPicture)
                    .putExtra(EXTRA_CLIP_PHOTO, clipPhoto);
            activity.startActivity(intent);
        }
    }
}
