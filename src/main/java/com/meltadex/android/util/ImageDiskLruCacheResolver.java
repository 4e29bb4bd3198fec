package com.meltadex.android.util;

import android.content.Context;

import java.io.File;

/**
 * Where the images (document thumbnails) are cached on disk: the folder "images" in the app's
 * cache directory.
 */
public class ImageDiskLruCacheResolver {

    private static final String IMAGE_CACHE_DIR = "images";

    private ImageDiskLruCacheResolver() {
    }

    public static File getImageCacheDir(Context context) {
        return new File(context.getCacheDir(), IMAGE_CACHE_DIR);
    }

    /** Deletes the image cache folder with all it holds; true when no such folder remains. */
    public static boolean cleanImageCacheDir(Context context) {
        File dir = getImageCacheDir(context);
        deleteRecursively(dir);
        return !dir.exists();
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
