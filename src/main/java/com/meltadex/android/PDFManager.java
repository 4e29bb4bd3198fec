package com.meltadex.android;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches PDF files into the app's data folder (/data/data/com.meltadex.android/), where the
 * screens that send them read them.
 */
public class PDFManager {
    private static final String TAG = "PDFManager";
    private static final String DATA_DIR = "/data/data/com.meltadex.android/";

    /** Downloads the file at the address into the data folder under the given name; true if done. */
    public boolean DownloadFromUrl(String url, String fileName) {
        File file = new File(DATA_DIR, fileName);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.connect();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "Download of " + fileName + " failed: HTTP " + connection.getResponseCode());
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "Download of " + fileName + " failed", e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
