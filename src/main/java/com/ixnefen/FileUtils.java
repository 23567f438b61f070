package com.ixnefen;

import android.os.Environment;

import java.io.File;

/**
 * Folders on external storage where the compressor keeps its files.
 */
public class FileUtils {

    public static String FOLDER_NAME = "compressor";

    private static String folder() {
        String name = FOLDER_NAME == null || FOLDER_NAME.isEmpty() ? "compressor" : FOLDER_NAME;
        return Environment.getExternalStorageDirectory() + File.separator + name + File.separator;
    }

    private static String make(String path) {
        new File(path).mkdirs();
        return path;
    }

    public static String getPath() {
        return make(folder());
    }

    public static String getVideoPath() {
        return make(folder() + "video" + File.separator);
    }
}
