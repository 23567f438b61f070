/*
 * React Native module that takes a local video path, saves one frame as a JPEG and resolves a
 * promise with both paths. getLocalMedia checks that the file exists, then moves the work to a new
 * thread that runs getVideoThumb. The map it resolves carries status plus either a message or
 * picpath and videopath.
 */
package com.ixnefen;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class RNCompressorModule extends ReactContextBaseJavaModule {

	private static Context mContext;
	private static final String TAG = "RNCompressorModule";

	public RNCompressorModule(ReactApplicationContext reactContext) {
		super(reactContext);
		mContext = reactContext.getApplicationContext();
	}

	@ReactMethod
    public void getLocalMedia(final String path, final Promise promise) {  
		final WritableMap map = Arguments.createMap();
		File file = new File(path);
		// A missing file still resolves the promise rather than rejecting it, with status false
		// and a message.
		if (!file.exists()) {		
			map.putString("message", "文件不存在！");
			map.putBoolean("status", false);
			promise.resolve(map);
		} else {
			new Thread(new Runnable() {
				public void run() {
					FileUtils.FOLDER_NAME="compressor";
					FileUtils.getVideoPath();
					String picpath = getVideoThumb(path);
					map.putString("picpath", picpath);	
					map.putString("videopath", path);				
					map.putBoolean("status", true);
					promise.resolve(map);
				}
			}).start();
		}
		
    }
	@ReactMethod
	public String getVideoThumb(String path) {
		// Stays empty when no frame is found or when reading or writing throws, and the caller
		// still reports status true in that case.
		String picPath = "";
		try {
			MediaMetadataRetriever media = new MediaMetadataRetriever();
			media.setDataSource(path);
			Bitmap bitmap = media.getFrameAtTime();
			if (bitmap != null) {
				String filePath = FileUtils.getPath();
				// A random UUID name makes a clash with an existing file unlikely, so the delete
				// below rarely runs.
				String fileName = UUID.randomUUID().toString();
				File file = new File(filePath + fileName + ".jpg");
				if (file.exists()) {
					file.delete();
				}
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
				picPath = file.getAbsolutePath();
			}
		} catch (IOException | RuntimeException e) {
		}
		return picPath;
	}
    @Override
    public String getName() { 
        return "RNCompressorModule"; 
    } 				
}
