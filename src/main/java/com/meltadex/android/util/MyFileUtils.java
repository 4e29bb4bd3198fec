package com.meltadex.android.util;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public class MyFileUtils {

    /**
     * Gets the lower-case extension of a file name without the dot, like "png" or "jpg".
     * Returns null for missing files, directories and names without an extension.
     */
    private static String getSuffix(File file) {
        String suffix = null;
        if(file != null && file.exists() && ! file.isDirectory()) {
            String fileName = file.getName();
            if(! fileName.equals("") && ! fileName.endsWith(".")) {
                int index = fileName.lastIndexOf(".");
                if(index != -1) {
                    // Locale.US keeps the lowercasing independent of the device locale, which
                    // could otherwise change some letters such as I.
                    suffix = fileName.substring(index + 1).toLowerCase(Locale.US);
                }
            }
        }
        return suffix;
    }

    public static String getMimeType(File file) {
        String result = "";

        String extension = getSuffix(file);

        if (extension == null) {
            result = "file/*";
        } else {
            MimeTypeMap map = MimeTypeMap.getSingleton();
            result = map.getMimeTypeFromExtension(extension);

            if (result == null || result.isEmpty()) {
                result = "file/*";
            }
        }

        return result;
    }
}
