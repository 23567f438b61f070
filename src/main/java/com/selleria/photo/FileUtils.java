package com.selleria.photo;

import android.os.Environment;

import java.io.File;

/**
 * The folder on external storage where picked, taken and saved pictures are kept.
 */
public class FileUtils {

    public static String FOLDER_NAME;

    public static String getImagePath() {
        String name = FOLDER_NAME == null || FOLDER_NAME.isEmpty() ? "photo" : FOLDER_NAME;
        String path = Environment.getExternalStorageDirectory() + File.separator + name + File.separator
                + "images" + File.separator;
        new File(path).mkdirs();
        return path;
    }
}
