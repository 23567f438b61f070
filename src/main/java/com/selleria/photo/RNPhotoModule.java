/*
 * Exposes a photo picker, a cropper and a full-screen image viewer to JavaScript under the module
 * name RNPhotoPickModule. Construction initializes FrescoImageLoader and stores the app's label in
 * the static FileUtils.FOLDER_NAME, which other classes can read. Each picker method builds a
 * PhotoPickConfig on the current activity and resolves its promise from the result callback, so
 * the promise settles only when the picker reports a result. showPhotos instead resolves as soon
 * as the viewer config is built. Exceptions thrown during setup reject with code "403" and the
 * exception message.
 */
package com.selleria.photo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.selleria.photo.photopick.bean.PhotoResultBean;
import com.selleria.photo.photopick.controller.PhotoPagerConfig;
import com.selleria.photo.photopick.controller.PhotoPickConfig;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;

public class RNPhotoModule extends ReactContextBaseJavaModule {

    private static final String TAG = "RNPhotoPickModule";

    private ReactApplicationContext mContext;

    @Override
    public String getName() {
        return TAG;
    }

    public RNPhotoModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;
        FrescoImageLoader.init(reactContext);
        // getAppName returns null if the label lookup throws, so FOLDER_NAME can be set to null.
        FileUtils.FOLDER_NAME=getAppName(reactContext);
    }


    /**
     * Multi-selects up to 15 images with the camera entry hidden. The list goes back under
     * photolist as its toString() text, not as a JS array, so JavaScript has to parse that string.
     */
    @ReactMethod
    public void openPhotos(final Promise promise) {
        try {
            new PhotoPickConfig.Builder(mContext.getCurrentActivity())
                    .pickMode(PhotoPickConfig.MODE_MULTIP_PICK)
                    .maxPickSize(15)
                    .showCamera(false)
                    .setOnPhotoResultCallback(new PhotoPickConfig.Builder.OnPhotoResultCallback() {
                        @Override
                        public void onResult(PhotoResultBean resultBean) {
                            WritableMap result = Arguments.createMap();
                            result.putString("photolist",resultBean.getPhotoLists().toString());
                            promise.resolve(result);
                        }
                    })
                    .build();
        } catch (Exception e) {
            // Only exceptions thrown while building reach this block; anything thrown later inside
            // the result callback is outside it.
            promise.reject("403",e.getMessage());
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Works the same as openPhotos, but shows the camera entry and calls setOriginalPicture(true).
     */
    @ReactMethod
    public void openPhotosAndCamera(final Promise promise) {
        try {
            new PhotoPickConfig.Builder(mContext.getCurrentActivity())
                    .pickMode(PhotoPickConfig.MODE_MULTIP_PICK)
                    .maxPickSize(15)
                    .showCamera(true)
                    .setOriginalPicture(true)
                    .setOnPhotoResultCallback(new PhotoPickConfig.Builder.OnPhotoResultCallback() {
                        @Override
                        public void onResult(PhotoResultBean resultBean) {
                            WritableMap result = Arguments.createMap();
                            result.putString("photolist",resultBean.getPhotoLists().toString());
                            promise.resolve(result);
                        }
                    })
                    .build();
        } catch (Exception e) {
            promise.reject("403",e.getMessage());
            Log.e(TAG, e.getMessage());
        }
    }

    @ReactMethod
    public void clipPhoto(final Promise promise) {
        try {
            // Only clipPhoto(true) is set here, so pick mode, pick size and the camera entry keep
            // the builder's defaults; the result returns in the same photolist string form.
            new PhotoPickConfig.Builder(mContext.getCurrentActivity())
                    .clipPhoto(true)
                    .setOnPhotoResultCallback(new PhotoPickConfig.Builder.OnPhotoResultCallback() {
                        @Override
                        public void onResult(PhotoResultBean resultBean) {
                            WritableMap result = Arguments.createMap();
                            result.putString("photolist",resultBean.getPhotoLists().toString());
                            promise.resolve(result);
                        }
                    })
                    .build();
        } catch (Exception e) {
            promise.reject("403",e.getMessage());
            Log.e(TAG, e.getMessage());
        }
    }

    @ReactMethod
    public void showPhotos(ReadableArray urls,int pos,Promise promise){
        ArrayList<String> bigImageUrls = new ArrayList<>();

        String imagePath = FileUtils.getImagePath();
        try{
            // Each element is turned into text with toString(), so a null entry throws and the
            // catch rejects the whole call.
            java.util.ArrayList<Object> list = urls.toArrayList();

            for (Object obj : list){
                String url = obj.toString();
                bigImageUrls.add(url);
            }

            // pos picks the first image shown; setSavaImage is passed false while a local path
            // from FileUtils.getImagePath() is still supplied.
            new PhotoPagerConfig.Builder(mContext.getCurrentActivity())
                    .setBigImageUrls(bigImageUrls)
                    .setPosition(pos)
                    .setSavaImage(false)
                    .setSaveImageLocalPath(imagePath)
                    .build();

            // Resolves with status "success" once build() returns, whatever the user later does in
            // the viewer.
            WritableMap response = Arguments.createMap();
            response.putString("status", "success");
            promise.resolve(response);
        }catch (Exception e){
            Log.e(TAG,e.getMessage());
            promise.reject("403",e.getMessage());
        }

    }


    /**
     * Reads the application label through the package manager; any exception is printed and
     * returns null instead of propagating.
     */
    public String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return context.getApplicationInfo().loadLabel(packageManager).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
