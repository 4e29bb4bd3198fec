package com.meltadex.android.api.util;

import com.meltadex.android.api.controller.ApiController;
import com.meltadex.android.api.model.Document;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import retrofit.client.Response;

/**
 * The account's document files on the device: one PDF a document and version (the server's
 * collapsed file, or the flattened file the app made of a document created on the device), under
 * the app's cache directory in a folder of the account.
 */
public class DocumentCache {

    /** Told how downloads of documents go: first all that begin, then each one. */
    public interface DocumentDownloadCallback {
        void begin(Collection<Document> documents);

        void begin(Document document);

        void success(Document document, File documentFile);

        void failure(Document document, Exception e);
    }

    private static final String CACHE_DIR = "documents";
    private static final String FLATTENED_DIR = "flattened";

    private final ApiController mController;

    public DocumentCache(ApiController controller) {
        mController = controller;
    }

    private File getDirectory() {
        File dir = new File(new File(mController.getmContext().getCacheDir(), CACHE_DIR),
                String.valueOf(mController.getUserEmail()));
        dir.mkdirs();
        return dir;
    }

    private File getFile(Document document) {
        return new File(getDirectory(), document.getId() + "_" + document.getVersionTime() + ".pdf");
    }

    /** Where the app puts the flattened file of a document it created, until it is cached. */
    public File getFlattenedFile(Document document) {
        File dir = new File(getDirectory(), FLATTENED_DIR);
        dir.mkdirs();
        return new File(dir, document.getId() + ".pdf");
    }

    public boolean isCached(Document document) {
        return getFile(document).exists();
    }

    /**
     * The document's file in its current version: the cached one, or else it is downloaded (a
     * blocking call) and cached first.
     */
    public File downloadDocument(Document document) throws IOException {
        File file = getFile(document);
        if (file.exists()) {
            return file;
        }
        Response response = mController.getApiLongTimeout().downloadDocument(document.getId());
        File partial = new File(file.getParentFile(), "." + file.getName() + ".part");
        InputStream in = response.getBody().in();
        OutputStream out = new FileOutputStream(partial);
        try {
            IOUtils.copy(in, out);
        } finally {
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(in);
        }
        deleteVersions(document.getId());
        if (!partial.renameTo(file)) {
            throw new IOException("Could not store " + file);
        }
        return file;
    }

    /** Downloads each document that is not cached in its current version, one after another. */
    public void downloadDocuments(Collection<Document> documents, DocumentDownloadCallback callback) {
        callback.begin(documents);
        for (Document document : documents) {
            callback.begin(document);
            try {
                callback.success(document, downloadDocument(document));
            } catch (Exception e) {
                callback.failure(document, e);
            }
        }
    }

    /** Takes the flattened file of a document created on the device into the cache. */
    public void putFlattenedDocument(Document document) throws IOException {
        File flattened = getFlattenedFile(document);
        if (!flattened.exists()) {
            throw new FileNotFoundException(flattened.getPath());
        }
        deleteVersions(document.getId());
        FileUtils.moveFile(flattened, getFile(document));
    }

    /** Removes every cached version of the document. */
    public void delete(String documentId) throws IOException {
        deleteVersions(documentId);
    }

    private void deleteVersions(String documentId) throws IOException {
        File[] files = getDirectory().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().startsWith(documentId + "_") && !file.delete()) {
                    throw new IOException("Could not delete " + file);
                }
            }
        }
    }
}
