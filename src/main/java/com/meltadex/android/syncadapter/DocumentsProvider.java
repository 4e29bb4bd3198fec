/*
 * Serves the documents table through Android's ContentProvider interface, keeping rows in a SQLite
 * database that the nested DocumentDatabase helper creates and migrates. sUriMatcher turns each
 * URI into a route code. query, update and delete add a clause for the route's last path segment
 * to the caller's selection through SelectionBuilder, while insert works only on the collection
 * URI. Every update, every delete and every successful insert calls notifyChange on the request
 * URI, which reaches cursors that performQuery registered for it. The logout route deletes the
 * whole database file and replaces the helper.
 */
package com.meltadex.android.syncadapter;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.google.gson.Gson;
import com.meltadex.android.api.controller.AccountManager;
import com.meltadex.android.api.controller.ApiController;
import com.meltadex.android.api.model.Document;
import com.meltadex.android.util.SelectionBuilder;

public class DocumentsProvider extends ContentProvider {

    /**
     * Route codes returned by sUriMatcher. The values only need to differ from each other and from
     * UriMatcher.NO_MATCH.
     */
    public static final int ROUTE_DOCUMENTS = 1;
    public static final int ROUTE_DOCUMENTS_ID = 2;
    public static final int ROUTE_DOCUMENTS_BY_DOC_ID = 3;
    public static final int ROUTE_PARENT_ID = 4;
    public static final int ROUTE_LOGOUT = 5;
    public static final int ROUTE_OWNER = 6;

    private static final UriMatcher sUriMatcher;
    private static final String AUTHORITY = DocumentContract.CONTENT_AUTHORITY;

    DocumentDatabase mDatabaseHelper;

    static {
        // '#' matches one numeric segment and '*' any single segment. So documents/42 gives
        // ROUTE_DOCUMENTS_ID and documents/owner/x gives ROUTE_OWNER, while documents/abc matches
        // nothing and reaches the default branches. The logout path sits directly under the
        // authority, not under documents.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(AUTHORITY, "documents", ROUTE_DOCUMENTS);
        sUriMatcher.addURI(AUTHORITY, "documents/#", ROUTE_DOCUMENTS_ID);
        sUriMatcher.addURI(AUTHORITY, "documents/document_id" + "/*",
                ROUTE_DOCUMENTS_BY_DOC_ID);
        sUriMatcher.addURI(AUTHORITY, "documents/parent_id" + "/*",
                ROUTE_PARENT_ID);
        sUriMatcher.addURI(AUTHORITY, "logout",
                ROUTE_LOGOUT);
        sUriMatcher.addURI(AUTHORITY, "documents/owner" + "/*",
                ROUTE_OWNER);
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper. SQLiteOpenHelper opens, creates or upgrades the file on the
        // first getReadableDatabase or getWritableDatabase call.
        mDatabaseHelper = new DocumentDatabase(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // The logout route has no MIME type, so getType throws for it just as for an unknown URI.
        // The two single-document routes return the item type; the list routes return the
        // directory type.
        final int match = sUriMatcher.match(uri);
        String s;
        switch (match) {
            case ROUTE_DOCUMENTS:
                s = DocumentContract.Document.CONTENT_TYPE;
                break;
            case ROUTE_DOCUMENTS_ID:
                s = DocumentContract.Document.CONTENT_ITEM_TYPE;
                break;
            case ROUTE_DOCUMENTS_BY_DOC_ID:
                s = DocumentContract.Document.CONTENT_ITEM_TYPE;
                break;
            case ROUTE_PARENT_ID:
                s = DocumentContract.Document.CONTENT_TYPE;
                break;
            case ROUTE_OWNER:
                s = DocumentContract.Document.CONTENT_TYPE;
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        return s;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // The caller's selection is added before the switch, so every route combines it with the
        // route's own clause. The logout route is not queryable and throws.
        SelectionBuilder builder = new SelectionBuilder();
        builder.table(DocumentContract.Document.TABLE_NAME).where(selection, selectionArgs);
        Cursor c;
        final int uriMatch = sUriMatcher.match(uri);
        switch (uriMatch) {
            case ROUTE_DOCUMENTS:
                c = performQuery(uri, projection, sortOrder, builder);
                break;
            case ROUTE_DOCUMENTS_ID:
                // For .../documents/42 the builder adds _id=? with the argument "42". The segment
                // is passed as a bound argument rather than spliced into the SQL text.
                String id = uri.getLastPathSegment();
                builder.where(DocumentContract.Document._ID + "=?", id);
                c = performQuery(uri, projection, sortOrder, builder);
                break;
            case ROUTE_DOCUMENTS_BY_DOC_ID:
                String documentId = uri.getLastPathSegment();
                builder.where(DocumentContract.Document.COLUMN_NAME_DOCUMENT_ID + "=?", documentId);
                c = performQuery(uri, projection, sortOrder, builder);
                break;
            case ROUTE_PARENT_ID:
                String parentId = uri.getLastPathSegment();
                builder.where(DocumentContract.Document.COLUMN_NAME_PARENT_ID + "=?", parentId);
                c = performQuery(uri, projection, sortOrder, builder);
                break;
            case ROUTE_OWNER:
                String email = uri.getLastPathSegment();
                builder.where(DocumentContract.Document.COLUMN_NAME_DOCUMENT_OWNER + "=?", email);
                c = performQuery(uri, projection, sortOrder, builder);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        return c;
    }

    private Cursor performQuery(
            Uri uri, String[] projection, String sortOrder, SelectionBuilder builder) {
        // Registering the request URI lets the cursor's observers hear the notifyChange calls that
        // insert, update and delete make for that URI.
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        Cursor c = builder.query(db, projection, sortOrder);
        Context ctx = getContext();
        assert ctx != null;
        c.setNotificationUri(ctx.getContentResolver(), uri);
        return c;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the collection URI accepts inserts. insertOrThrow raises SQLException instead of
        // returning -1, for example when a document_id already exists, since that column is
        // UNIQUE.
        final SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        assert db != null;
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case ROUTE_DOCUMENTS:
                long id = db.insertOrThrow(DocumentContract.Document.TABLE_NAME, null, values);
                // For new row id 15 the result is .../documents/15, which matches
                // ROUTE_DOCUMENTS_ID for later query, update or delete.
                Uri result = Uri.parse(DocumentContract.Document.CONTENT_URI + "/" + id);
                Context ctx = getContext();
                assert ctx != null;
                // Notifies the collection URI that was passed in, not the new row's URI. false
                // means no network sync is requested for the change.
                ctx.getContentResolver().notifyChange(uri, null, false);
                return result;
            case ROUTE_DOCUMENTS_ID:
                throw new UnsupportedOperationException("Insert not supported on URI: " + uri);
            case ROUTE_DOCUMENTS_BY_DOC_ID:
                throw new UnsupportedOperationException("Insert not supported on URI: " + uri);
            case ROUTE_PARENT_ID:
                throw new UnsupportedOperationException("Insert not supported on URI: " + uri);
            case ROUTE_OWNER:
                throw new UnsupportedOperationException("Insert not supported on URI: " + uri);
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Unlike query and update, delete has no parent_id route, so a parent_id URI throws here.
        SelectionBuilder builder = new SelectionBuilder();
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        final int match = sUriMatcher.match(uri);
        // Stays 0 for the logout route, which removes every row but counts none.
        int count = 0;
        builder.table(DocumentContract.Document.TABLE_NAME);
        switch (match) {
            case ROUTE_DOCUMENTS:
                count = builder
                        .where(selection, selectionArgs)
                        .delete(db);

                break;
            case ROUTE_DOCUMENTS_ID:
                String id = uri.getLastPathSegment();
                count = builder
                        .where(DocumentContract.Document._ID + "=?", id)
                        .where(selection, selectionArgs)
                        .delete(db);

                break;
            case ROUTE_DOCUMENTS_BY_DOC_ID:
                String documentId = uri.getLastPathSegment();
                count = builder
                        .where(DocumentContract.Document.COLUMN_NAME_DOCUMENT_ID + "=?", documentId)
                        .where(selection, selectionArgs)
                        .delete(db);
                break;
            case ROUTE_OWNER:
                String email = uri.getLastPathSegment();
                count = builder
                        .where(DocumentContract.Document.COLUMN_NAME_DOCUMENT_OWNER + "=?", email)
                        .where(selection, selectionArgs)
                        .delete(db);
                break;
            case ROUTE_LOGOUT:
                deleteDatabase();
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        Context ctx = getContext();
        assert ctx != null;
        // Observers are notified for every route that returns normally, including logout.
        ctx.getContentResolver().notifyChange(uri, null, false);
        return count;
    }

    private void deleteDatabase() {
        // Closing first releases the helper's open connection before its file is removed. On next
        // use, the new helper creates an empty schema through onCreate, and it reads the account
        // again for mDefaultUserId.
        mDatabaseHelper.close();
        getContext().deleteDatabase(DocumentDatabase.DATABASE_NAME);
        mDatabaseHelper = new DocumentDatabase(getContext());
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // There is no logout route here, so updating with that URI throws. values are written to
        // every row the combined selection matches.
        SelectionBuilder builder = new SelectionBuilder();
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        final int match = sUriMatcher.match(uri);
        int count;
        switch (match) {
            case ROUTE_DOCUMENTS:
                count = builder.table(DocumentContract.Document.TABLE_NAME)
                        .where(selection, selectionArgs)
                        .update(db, values);

                break;
            case ROUTE_DOCUMENTS_ID:
                String id = uri.getLastPathSegment();
                count = builder.table(DocumentContract.Document.TABLE_NAME)
                        .where(DocumentContract.Document._ID + "=?", id)
                        .where(selection, selectionArgs)
                        .update(db, values);

                break;
            case ROUTE_DOCUMENTS_BY_DOC_ID:
                String documentId = uri.getLastPathSegment();
                count = builder.table(DocumentContract.Document.TABLE_NAME)
                        .where(DocumentContract.Document.COLUMN_NAME_DOCUMENT_ID + "=?", documentId)
                        .where(selection, selectionArgs)
                        .update(db, values);
                break;
            // As in query, the parent_id and owner routes add the path segment to the caller's
            // selection.
            case ROUTE_PARENT_ID:
                count = builder.table(DocumentContract.Document.TABLE_NAME)
                        .where(DocumentContract.Document.COLUMN_NAME_PARENT_ID + "=?", uri.getLastPathSegment())
                        .where(selection, selectionArgs)
                        .update(db, values);
                break;
            case ROUTE_OWNER:
                count = builder.table(DocumentContract.Document.TABLE_NAME)
                        .where(DocumentContract.Document.COLUMN_NAME_DOCUMENT_OWNER + "=?", uri.getLastPathSegment())
                        .where(selection, selectionArgs)
                        .update(db, values);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        Context ctx = getContext();
        assert ctx != null;
        ctx.getContentResolver().notifyChange(uri, null, false);
        return count;
    }

    public static class DocumentDatabase extends SQLiteOpenHelper {

        /**
         * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version. onUpgrade
         * then needs a case for the previous version, or its default branch drops existing tables.
         */
        public static final int DATABASE_VERSION = 8;
        public static final String DATABASE_NAME = "documents.db";

        /**
         * Owner value written into every existing row during the 7-to-8 upgrade. It is read once,
         * when the helper is built, and is null if AccountManager had no ApiController at that
         * moment.
         */
        private String mDefaultUserId;

        private static final String TYPE_TEXT = " TEXT";
        private static final String TYPE_INTEGER = " INTEGER";
        private static final String TYPE_BLOB = " BLOB";
        private static final String COMMA_SEP = ",";
        /**
         * Schema for fresh installs at version 8; document_id is UNIQUE. Tables reached through
         * the 6-to-7 and 7-to-8 upgrades end up with the same columns, but with title and owner
         * last, because ALTER TABLE ADD COLUMN appends.
         */
        private static final String SQL_CREATE_ENTRIES =
                "CREATE TABLE " + DocumentContract.Document.TABLE_NAME + " (" +
                        DocumentContract.Document._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                        DocumentContract.Document.COLUMN_NAME_DOCUMENT_ID + TYPE_TEXT + " UNIQUE" + COMMA_SEP +
                        DocumentContract.Document.COLUMN_NAME_VERSION_TIME + TYPE_INTEGER + COMMA_SEP +
                        DocumentContract.Document.COLUMN_NAME_DOCUMENT + TYPE_BLOB + COMMA_SEP +
                        DocumentContract.Document.COLUMN_NAME_IN_PROGRESS + TYPE_INTEGER + COMMA_SEP +
                        DocumentContract.Document.COLUMN_NAME_PENDING_UPDATE + TYPE_INTEGER + COMMA_SEP +
                        DocumentContract.Document.COLUMN_NAME_MARKED_FOR_DELETION + TYPE_INTEGER +
                        COMMA_SEP + DocumentContract.Document.COLUMN_NAME_NEW_DOCUMENT + TYPE_INTEGER + COMMA_SEP +
                        DocumentContract.Document.COLUMN_NAME_STATUS + TYPE_TEXT + COMMA_SEP +
                        DocumentContract.Document.COLUMN_NAME_PARENT_ID + TYPE_TEXT + COMMA_SEP +
                        DocumentContract.Document.COLUMN_NAME_DOCUMENT_TITLE + TYPE_TEXT + COMMA_SEP +
                        DocumentContract.Document.COLUMN_NAME_DOCUMENT_OWNER + TYPE_TEXT + COMMA_SEP +
                        DocumentContract.Document.COLUMN_NAME_IS_CACHED + TYPE_INTEGER + ")";

        /**
         * Used by onUpgrade's default branch. IF EXISTS keeps it from failing when the table is
         * absent.
         */
        private static final String SQL_DELETE_ENTRIES =
                "DROP TABLE IF EXISTS " + DocumentContract.Document.TABLE_NAME;

        private static final String SQL_UPGRADE_6_7 =
                "ALTER TABLE " + DocumentContract.Document.TABLE_NAME + " ADD COLUMN " +
                DocumentContract.Document.COLUMN_NAME_DOCUMENT_TITLE + TYPE_TEXT;

        private static final String SQL_UPGRADE_7_8 =
                "ALTER TABLE " + DocumentContract.Document.TABLE_NAME + " ADD COLUMN " +
                DocumentContract.Document.COLUMN_NAME_DOCUMENT_OWNER + TYPE_TEXT;

        public DocumentDatabase(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            ApiController con = AccountManager.getInstance(context).getApiController();
            // Gives the user id when getUser returns a user, otherwise the controller's email, and
            // null when there is no controller.
            mDefaultUserId = con != null ?
                    con.getUser() == null ? con.getUserEmail() : con.getUser().getId() : null;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SQL_CREATE_ENTRIES);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // oldVersion picks the first step, and each case runs every later step itself: 7 runs
            // 7-to-8, while 6 runs 6-to-7 and then 7-to-8. Any other old version, such as 5, drops
            // the table and recreates it empty, losing all local rows including pending edits.
            // newVersion is not read.
            switch (oldVersion) {
                case 7:
                    upgradeFrom7To8(db);
                    break;
                case 6:
                    upgradeFrom6To7(db);
                    upgradeFrom7To8(db);
                    break;
                default:
                    db.execSQL(SQL_DELETE_ENTRIES);
                    onCreate(db);
                    break;
            }
        }

        /**
         * Adds the owner column, which starts as NULL, then sets it to mDefaultUserId in each row,
         * matched by _id. If mDefaultUserId is null the rows stay NULL, and ROUTE_OWNER queries,
         * which compare with =, match none of them.
         */
        private void upgradeFrom7To8(SQLiteDatabase db) {
            db.execSQL(SQL_UPGRADE_7_8);
            String sql;
            Cursor c = db.query(false, DocumentContract.Document.TABLE_NAME, null, null, null, null, null, null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    // _id is read as text so it can serve as the bound argument of the update's
                    // _id = ? clause.
                    String id =  c.
                            getString(c.getColumnIndex(DocumentContract.Document._ID));
                    ContentValues values = new ContentValues();
                    values.put(DocumentContract.Document.COLUMN_NAME_DOCUMENT_OWNER, mDefaultUserId);
                    sql = DocumentContract.Document._ID + " = ?";
                    db.update(DocumentContract.Document.TABLE_NAME, values, sql, new String[] {id});
                }
                c.close();
            }
        }

        /**
         * Adds the title column and fills it from each row's stored JSON. The document column is
         * parsed with Gson into Document, and its getDocumentName value is copied into
         * document_title, matched by _id.
         */
        private void upgradeFrom6To7(SQLiteDatabase db) {
            db.execSQL(SQL_UPGRADE_6_7);
            String sql;
            String documentJson;
            Cursor c = db.query(false, DocumentContract.Document.TABLE_NAME, null, null, null, null, null, null, null);
            Gson gson = new Gson();
            if (c != null) {
                while (c.moveToNext()) {
                    documentJson = c.
                            getString(c.getColumnIndex(DocumentContract.Document.COLUMN_NAME_DOCUMENT));
                    String id =  c.
                            getString(c.getColumnIndex(DocumentContract.Document._ID));
                    // Fails if any stored JSON is malformed. Rows with empty or null JSON keep a
                    // null title.
                    Document d = gson.fromJson(documentJson, Document.class);
                    if (d == null) {
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    values.put(DocumentContract.Document.COLUMN_NAME_DOCUMENT_TITLE, d.getDocumentName());
                    sql = DocumentContract.Document._ID + " = ?";
                    db.update(DocumentContract.Document.TABLE_NAME, values, sql, new String[] {id});
                }
                c.close();
            }
        }
    }
}
