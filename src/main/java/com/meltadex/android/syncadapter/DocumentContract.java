package com.meltadex.android.syncadapter;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Names the authority, URIs, MIME types and column names shared by DocumentsProvider and its
 * clients. Path strings here must match the patterns registered in DocumentsProvider's UriMatcher.
 */
public class DocumentContract {
    private DocumentContract() {
    }
    public static final String CONTENT_AUTHORITY = "com.meltadex.android.syncadapter.provider";
    private static final String PATH_DOCUMENTS = "documents";
    private static final String PATH_DOCUMENT_BY_ID = "document_id";
    private static final String PATH_PARENT_ID = "parent_id";
    private static final String PATH_LOGOUT = "logout";
    private static final String PATH_OWNER_EMAIL = "owner";

    /**
     * Every URI below is built on this base, so changing the authority changes all of them and
     * must match the provider declaration.
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public static class Document implements BaseColumns {

        public static final String TABLE_NAME = "document";

        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(PATH_DOCUMENTS).build();

        /**
         * Query callers append a parent id as the last path segment, for example
         * documents/parent_id/<id>.
         */
        public static final Uri CONTENT_URI_BY_FOLDER =
                CONTENT_URI.buildUpon().appendPath(PATH_PARENT_ID).build();

        /**
         * Callers append the owner value as the last segment; DocumentDatabase fills this column
         * with a user id or an email.
         */
        public static final Uri CONTENT_URI_BY_OWNER =
                CONTENT_URI.buildUpon().appendPath(PATH_OWNER_EMAIL).build();

        public static final Uri CONTENT_URI_BY_DOC_ID =
                CONTENT_URI.buildUpon().appendPath(PATH_DOCUMENT_BY_ID).build();

        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.syncadapter.documents";

        /**
         * Deleting through this URI drops and recreates the whole database file instead of
         * removing rows.
         */
        public static final Uri CONTENT_URI_LOGOUT =
                BASE_CONTENT_URI.buildUpon().appendPath(PATH_LOGOUT).build();

        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.syncadapter.document";

        /**
         * Document ID.
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_DOCUMENT_ID = "document_id";

        /**
         * Document version time.
         * <P>Type: INTEGER</P>
         */
        public static final String COLUMN_NAME_VERSION_TIME = "version_time";

        /**
         * Document entry.
         * <P>Type: BLOB</P>
         */
        public static final String COLUMN_NAME_DOCUMENT = "document";

        /**
         * If the document is in progress state (pending job for upload).
         * <P>Type: INTEGER</P>
         */
        public static final String COLUMN_NAME_IN_PROGRESS = "in_progress";

        /**
         * If the document has been updated on mobile.
         * <P>Type: INTEGER</P>
         */
        public static final String COLUMN_NAME_PENDING_UPDATE = "pending_update";

        /**
         * If the document should be deleted.
         * <P>Type: INTEGER</P>
         */
        public static final String COLUMN_NAME_MARKED_FOR_DELETION = "marked_for_deletion";

        /**
         * If the document is new.
         * <P>Type: INTEGER</P>
         */
        public static final String COLUMN_NAME_NEW_DOCUMENT = "new_document";

        /**
         * Current document offline status.
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_STATUS = "status";

        /**
         * Current document parent ID.
         * <P>Type: STRING</P>
         */
        public static final String COLUMN_NAME_PARENT_ID = "parent_id";

        /**
         * Current document name.
         * <P>Type: STRING</P>
         */
        public static final String COLUMN_NAME_DOCUMENT_TITLE = "document_title";

        /**
         * Document owner.
         * <P>Type: STRING</P>
         */
        public static final String COLUMN_NAME_DOCUMENT_OWNER = "owner";

        /**
         * If the document is cached.
         * <P>Type: INTEGER</P>
         */
        public static final String COLUMN_NAME_IS_CACHED = "is_cached";
    }
}
