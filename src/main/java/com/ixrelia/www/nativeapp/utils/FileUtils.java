package com.ixrelia.www.nativeapp.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Where the app keeps picture files.
 */
public class FileUtils {

    private static FileUtils fileUtils;

    public static synchronized FileUtils getInstance() {
        if (fileUtils == null) {
            fileUtils = new FileUtils();
        }
        return fileUtils;
    }

    /**
     * Path of the index-th picture in the app's image cache, e.g. .../cache/image/0.jpg, or ""
     * when the folder cannot be made.
     */
    public String getImageCacheFilePath(Context context, int index) {
        File dir = new File(context.getCacheDir(), "image");
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        return new File(dir, index + ".jpg").getAbsolutePath();
    }

    /**
     * Writes the picture into the shared Pictures folder under the given name and returns its
     * path, or null when it cannot be written.
     */
    public String savePic2File(byte[] bytes, String fileName) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bytes);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
