package com.meltadex.android.syncadapter;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meltadex.android.MeltaDexApplication;
import com.meltadex.android.api.controller.AccountManager;
import com.meltadex.android.api.controller.ApiController;
import com.meltadex.android.api.model.Capability;
import com.meltadex.android.api.model.Document;
import com.meltadex.android.api.model.Folder;
import com.meltadex.android.api.model.Tag;
import com.meltadex.android.api.model.User;
import com.meltadex.android.api.server.MeltaDexApi;
import com.meltadex.android.api.util.DocumentCache;
import com.meltadex.android.api.util.FolderHelper;
import com.meltadex.android.api.util.OauthHelper;
import com.meltadex.android.request.CreateRequest;
import com.meltadex.android.request.MainRequestController;
import com.meltadex.android.request.PutElementRequest;
import com.meltadex.android.util.DocumentProviderAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;

/**
 * Sync adapter that mirrors the signed-in user's documents, templates and team templates into the
 * local document provider. It also retries uploads and updates that were queued while offline, and
 * reports the outcome through a local broadcast.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {

    /**
     * Receivers registered for this action read KEY_MSG_BROADCAST as a Boolean sync result and
     * KEY_MSG_BROADCAST_FAILED_UPLOADS as a list of document ids.
     */
    public static final String ACTION_BROADCAST = "action_broadcast_from_synAdapter";
    public static final String KEY_MSG_BROADCAST = "msg_broadcast_from_synAdapter";
    public static final String KEY_MSG_BROADCAST_FAILED_UPLOADS = "msg_broadcast_failed_uploads";


    private static final String TAG = "SyncAdapter";

    private static final String LEGACY_TEMP_DIRECTORY = "/Android/data/com.meltadex.android/signnowdata/tmp/";
    /**
     * These indexes must match the order of PROJECTION below. Reordering one without the other
     * makes updateOrDeleteDocuments read the wrong columns.
     */
    public static final int COLUMN_ID = 0;
    public static final int COLUMN_DOCUMENT_ID = 1;
    public static final int COLUMN_VERSION_TIME = 2;
    public static final int COLUMN_PARENT_ID = 3;
    public static final int COLUMN_NAME_DOCUMENT = 4;
    private static final String[] PROJECTION = new String[] {
            "_id",
            "document_id",
            "version_time",
            "parent_id",
            "document"};

    private ContentResolver mContentResolver;

    private Gson mGson;

    private int mRetryCount;

    private DocumentProviderAdapter mDocumentProviderAdapter;

    private EnumSet<Capability> mCapabilities;
    private MainRequestController mainRequestController;
    private ArrayList<String> legacyFailedUploadsList;

    /**
     * Shared by both constructors. Gson is built with serializeNulls so that null fields are
     * written into the stored JSON.
     */
    private void init(final Context context) {
        mRetryCount = 0;
        mGson = new GsonBuilder().serializeNulls().create();
        mContentResolver = context.getContentResolver();
        mDocumentProviderAdapter = new DocumentProviderAdapter(context);
    }

    public SyncAdapter(final Context context, final boolean autoInitialize) {
        super(context, autoInitialize);
        init(context);
    }


    public SyncAdapter(final Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
        init(context);
    }

    @Override
    public void onPerformSync(final Account account, final Bundle extras, final String authority,
                              final ContentProviderClient provider, final SyncResult syncResult) {
        Log.i(TAG, "Beginning network synchronization");
        // Every sync is skipped unless a controller exists and its user has an id. The owner id is
        // needed both for the cleanup and for scoping the owner query.
        final ApiController mController = AccountManager.getInstance(getContext()).getApiController();
        // Skip the sync when no user is logged in yet
        if (mController != null && mController.getUser() != null && mController.getUser().getId() != null) {
            cleanUpDatabase(mController.getUser().getId());
            performSyncForAccount(account, extras, authority, provider, syncResult, mController);
        }
    }

    /**
     * Deletes every row whose owner differs from the given id, so rows belonging to a previously
     * signed-in user never survive a sync.
     */
    private void cleanUpDatabase(final String currentUserId) {
        // Remove the documents of any user other than the current one
        mContentResolver.delete(DocumentContract.Document.CONTENT_URI, "owner != ?", new String[] {currentUserId});
    }

    /**
     * More or less these are the methods called to the MeltaDex API to retrieve the data neccessary
     * for local caching of the synced account's data
     * @param controller the active api controller
     */
    private void performSyncForAccount(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult, ApiController controller) {
        // Only RetrofitError is caught here. Any other runtime exception propagates out of
        // onPerformSync and no broadcast is sent.
        try {
            // A LinkedHashMap keeps the insertion order of the sorted folder listings, and a later
            // folder overwrites an earlier entry with the same id.
            final Map<String, Document> downloadedDocuments = new LinkedHashMap<>();

            if (controller.shouldRefreshToken()) {
                refreshToken(controller);
            }

            final MeltaDexApi mMeltaDexApi = controller.getApi();
            final FolderHelper fHelper = controller.getFolderHelper();
            // The failed-uploads list is recreated on every sync, so a broadcast only reports
            // failures from this run. Both fields must be set before getPendingUploadDocuments is
            // called, because it reads mainRequestController.
            legacyFailedUploadsList = new ArrayList<>();
            mainRequestController = MainRequestController.with(getContext(), controller);

            //  upload pending upload documents
            if (getPendingUploadDocuments().size()>0) {

               // The server listing is fetched only when uploads are pending. It lets
               // performLegacyUploads recognise documents that already reached the server.
               List<Document> preloadedDocuments = downloadDocuments(mMeltaDexApi, fHelper);
               performLegacyUploads(preloadedDocuments);
            }

            //  upload pending updates in documents
            performLegacyUpdates();

            // Refresh the root folder, adding the team templates folder for team members
            refreshRootFolder(controller);
            // Refresh the user, which is needed for the capability checks below
            User user = getUser(controller);

            //Get all the necessary folders for determining a documents type and other attributes
            Folder mDocumentsFolder = fHelper.getDocumentsFolder();
            // The documents and templates folders are dereferenced without a null check, so both
            // must be known to the folder helper. Only the team templates folder is allowed to be
            // missing.
            Folder mTemplatesFolder = fHelper.getTemplatesFolder();

            //Get each folder up-to-date from the Api. The user may not have a team templates folder.
            Folder mTeamTemplatesFolder = fHelper.getTeamTemplatesFolder();
            mDocumentsFolder = mMeltaDexApi.getFolderById(mDocumentsFolder.getId(), "no-cache");
            mTemplatesFolder = mMeltaDexApi.getFolderById(mTemplatesFolder.getId(), "no-cache");
            if(mTeamTemplatesFolder != null) {
                mTeamTemplatesFolder = mMeltaDexApi.getFolderById(mTeamTemplatesFolder.getId(), "no-cache");
            }

            // This sorts each folder's list in place with the comparator flag set to true. The map
            // built below inherits this order.
            Collections.sort(mDocumentsFolder.getDocuments(), new Document.DocumentVersionTimeComparator(true));
            Collections.sort(mTemplatesFolder.getDocuments(), new Document.DocumentVersionTimeComparator(true));

            if(mTeamTemplatesFolder != null) {
                Collections.sort(mTeamTemplatesFolder.getDocuments(), new Document.DocumentVersionTimeComparator(true));
            }

            final Tag systemUnsupportedTag = new Tag(Tag.TagType.SYSTEM, Tag.TagName.UNSUPPORTED);

            //For the following documents, assign appropriate document capabilities
            //and add them to the processable list.
            for (Document document : mDocumentsFolder.getDocuments()) {
                // Unlike the two template loops, the result here is not passed to setCapabilities.
                // Whatever determineCapabilities does to the document is all that applies.
                document.determineCapabilities(user, fHelper, mDocumentsFolder);

                downloadedDocuments.put(document.getId(), document);
            }
            for (Document document: mTemplatesFolder.getDocuments()) {
                mCapabilities = document.determineCapabilities(user, fHelper,
                        mTemplatesFolder);

                document.setCapabilities(mCapabilities);

                downloadedDocuments.put(document.getId(), document);
            }

            if(mTeamTemplatesFolder != null) {
                for(Document document : mTeamTemplatesFolder.getDocuments()) {
                    mCapabilities = document.determineCapabilities(user, fHelper, mTeamTemplatesFolder);

                    document.setCapabilities(mCapabilities);

                    downloadedDocuments.put(document.getId(), document);
                }
            }
            // The snapshot is taken before processDocuments, which removes matched entries from
            // the map. The cache download therefore still sees every document.
            final List<Document> documentList = new ArrayList<>(downloadedDocuments.values());
            try {
                // Provider failures are only printed, and the sync still continues to the cache
                // download and a success broadcast.
                processDocuments(controller, downloadedDocuments, syncResult);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }

            // Finally, ensure our document cache data is up to date
            controller.getDocumentCache().downloadDocuments(documentList, mDownloadCallback);
            // On success the retry counter is reset, and the broadcast reports true.
            mRetryCount = 0;
            sendBroadCastMessage(getContext(), ACTION_BROADCAST, true);
        } catch (RetrofitError e) {
            // A RetrofitError caused by a NullPointerException is swallowed silently, with no log
            // and no failure broadcast.
            if (!(e.getCause() instanceof NullPointerException)) {
                Log.e(TAG, "There was a problem contacting the internet.", e);
                sendBroadCastMessage(getContext(), ACTION_BROADCAST, false);
            }
        }
    }

    /**
     * Returns the current server contents of all three folders merged into one list, sorted with
     * the same version time comparator used by the main sync.
     */
    private List<Document> downloadDocuments(MeltaDexApi mMeltaDexApi, FolderHelper fHelper){
        // Get all the folders
        Folder mDocumentsFolder = fHelper.getDocumentsFolder();
        Folder mTemplatesFolder = fHelper.getTemplatesFolder();
        Folder mTeamTemplatesFolder = fHelper.getTeamTemplatesFolder();

        //Get the folders' up-to-date documents
        mDocumentsFolder = mMeltaDexApi.getFolderById(mDocumentsFolder.getId(), "no-cache");
        mTemplatesFolder = mMeltaDexApi.getFolderById(mTemplatesFolder.getId(), "no-cache");
        if(mTeamTemplatesFolder != null) {
            mTeamTemplatesFolder = mMeltaDexApi.getFolderById(mTeamTemplatesFolder.getId(), "no-cache");
        }

        // Create one collection
        List<Document> presyncLoadedDocuments = new LinkedList<>();
        presyncLoadedDocuments.addAll(mDocumentsFolder.getDocuments());
        presyncLoadedDocuments.addAll(mTemplatesFolder.getDocuments());
        if(mTeamTemplatesFolder != null) {
            presyncLoadedDocuments.addAll(mTeamTemplatesFolder.getDocuments());
        }

        Collections.sort(presyncLoadedDocuments, new Document.DocumentVersionTimeComparator(true));

        return presyncLoadedDocuments;
    }

    /**
     * Does nothing when there is no token. Otherwise the refreshed token is stored on the
     * controller and then passed to the application.
     */
    private void refreshToken(final ApiController controller) {
        if (controller.getToken() != null) {
            controller.setToken(
                    getContext(),
                    OauthHelper
                            .getInstance(getContext())
                            .refreshOauthToken(controller.getToken())
            );
            // Pass it back to the application so the token is kept up to date
            ((MeltaDexApplication) getContext().getApplicationContext()).backportToken();
        }
    }

    /**
     * For each pending upload, looks for a server document with the same name. If the client
     * timestamps match, the local offline copy is deleted and nothing is uploaded. If the server
     * copy carries -999, the id is recorded as a failure instead. Otherwise the document is
     * uploaded.
     */
    private void performLegacyUploads(final List<Document> preloadedDocuments) {

        Log.d(TAG, "performLegacyUploads: preloadedDocuments.size() = " + preloadedDocuments.size());

            List<Document> pendingUploads = getPendingUploadDocuments();

            for(Document document: pendingUploads) {
                boolean uploadNeeded = true;

                Log.d(TAG, "performLegacyUploads: document.clientTimestamp = " + document.getClientTimestamp());

                final String pendingDocName = document.getDisplayName();
                final long pendingDocClientTimestamp = document.getClientTimestamp();

                for (Document preloadedDoc : preloadedDocuments) {

                    // Pending documents are matched by display name against the server's document
                    // name. The first same-name document that meets one of the two timestamp
                    // conditions ends the search.
                    if (preloadedDoc.getDocumentName().equals(pendingDocName)) {
                        Log.d(TAG, "performLegacyUploads: preloadedDoc and pendingDoc have same name");

                        final long preloadedDocClientTimestamp = preloadedDoc.getClientTimestamp();

                        if (preloadedDocClientTimestamp == pendingDocClientTimestamp) {
                            Log.d(TAG, "performLegacyUploads: preloadedDoc and pendingDoc have same clientTimestamp");
                            //The file exist on the server so remove from offline list
                            // and delete the file from cache dir
                            MainRequestController.with(this.getContext(), mainRequestController.getApiController())
                                    .deleteOfflineDocument(document.getId());
                            uploadNeeded = false; //Don't upload, document already exists on server
                            break;
                        } else if (preloadedDocClientTimestamp == Document.DOCUMENT_DEFAULT_CLIENT_TIMESTAMP) {
                            //The server copy has the default client timestamp, so add it to legacy failed list
                            Log.d(TAG, "performLegacyUploads: preloadedDoc has default clientTimestamp");
                            legacyFailedUploadsList.add(document.getId());
                            uploadNeeded = false; // Don't upload, have a legacy upload failure
                            break;
                        }
                    }
                }

                // Only failed submissions are recorded, and successful uploads leave no trace in
                // the list.
                if (uploadNeeded) { //Document does not exist on server (yet), upload it.
                    boolean success = mainRequestController
                        .loader(new CreateRequest(document, null, null))
                        .submit();

                    Log.d(TAG, "performLegacyUploads: success = " + success);

                    if (!success) { //The document couldn't be uploaded
                        //add it to the legacy failed uploads list
                        legacyFailedUploadsList.add(document.getId());
                    }
                }
            }
    }

    private List<Document> getPendingUploadDocuments() {
           // Pending items are found by a string search for this marker, through the request
           // controller.
           return mainRequestController.getDocumentsContainsString("pending_upload");
    }

    private void performLegacyUpdates() {
        // Resubmit each document with a pending update
        final List<Document> documentUpdates = mainRequestController.getDocumentsContainsString("pending_update");
        for (Document oldDoc : documentUpdates) {
            // The submit result is ignored, so a failed update just stays pending until a later
            // sync finds it again.
            mainRequestController.loader(new PutElementRequest(oldDoc, null)).submit();
        }
    }

    /**
     * Reconciles provider rows with the server map. Matched rows are updated or left alone,
     * unmatched rows are deleted, and ids left over in the map are inserted. All operations run as
     * one batch.
     */
    private void processDocuments(final ApiController controller, final Map<String, Document> documents, final SyncResult syncResult) throws RemoteException, OperationApplicationException {
        final ArrayList<ContentProviderOperation> batch = new ArrayList<>();

        // First, we need to determine if we are creating a new document, updating an existing one,
        // or deleting an existing one
        final Uri ownerUri = DocumentContract.Document.CONTENT_URI_BY_OWNER.buildUpon().appendPath(controller.getUser().getId()).build();
        final Cursor c = mContentResolver.query(
                ownerUri,
                PROJECTION,
                null,
                null,
                null
        );

        if (c != null) {
            // Every row visit may remove its id from documents. What is left after the loop is
            // exactly the set of new documents.
            while (c.moveToNext()) {
                final ArrayList<ContentProviderOperation> smallBatch =
                        updateOrDeleteDocuments(
                                controller,
                                documents,
                                syncResult,
                                c
                        );
                batch.addAll(smallBatch);
            }
            c.close();
        }

        // We now need to process the documents that are remaining. Since they didn't exist in
        // our database, we need to add them.
        for (Document leftOver : documents.values()) {
            batch.add(insertDocument(controller.getUser(), leftOver));
            syncResult.stats.numInserts++;
        }

        // Finally, we need to perform all these operations
        mContentResolver.applyBatch("com.meltadex.android.syncadapter.provider", batch);
        mContentResolver.notifyChange(DocumentContract.Document.CONTENT_URI, null,
                false);
    }

    private ArrayList<ContentProviderOperation> updateOrDeleteDocuments(
            final ApiController controller,
            final Map<String, Document> documents,
            final SyncResult syncResult,
            final Cursor c
    ) {
        final int id = c.getInt(COLUMN_ID);
        final String documentId = c.getString(COLUMN_DOCUMENT_ID);
        final String parentId = c.getString(COLUMN_PARENT_ID);
        final long versionTime = c.getLong(COLUMN_VERSION_TIME);
        // The full Document is restored from the JSON column to read its status, and rows still
        // pending upload are then skipped.
        final Document mDocument = mGson.fromJson(c.getString(SyncAdapter.COLUMN_NAME_DOCUMENT),
                Document.class);

        final Document.Status status = mDocument.getStatus();

        final ArrayList<ContentProviderOperation> smallBatch = new ArrayList<>();

        // Each row is counted even when its status makes it skipped.
        syncResult.stats.numEntries++;
        // Skip documents whose upload is still pending
        if (!Document.Status.isPendingUpload(status)
                || status.equals(Document.Status.PENDING_UPLOAD_DONE)
                ) {
            // The document exists in our database. So we need to determine if its current state
            // is the same, needs an update, or needs to be deleted
            final Document document = documents.get(documentId);
            if (document != null) {
                // We have found a match in the database, so we don't want to try and process it
                // twice
                documents.remove(documentId);
                // It /could/ need an update, but may not. Check the version time, the parent
                // folder and the capabilities
                final Uri existingUri = DocumentContract.Document.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();

                boolean hasChanged = document.getVersionTime() != versionTime;
                // This requires the server document to have a non-null parent id.
                boolean hasMoved = !document.getParentId().equals(parentId);
                boolean hasCapabiltiesChanged = false;

                final Uri uri = DocumentContract.Document.CONTENT_URI_BY_DOC_ID.buildUpon().appendPath(documentId).build();
                final Cursor documentCursor = mContentResolver.query(uri, null, null, null, null);
                Document documentTemp;
                // The guard checks the outer cursor's count, not documentCursor's, so an empty
                // documentCursor is still read after moveToFirst.
                if(documentCursor != null && c.getCount() > 0) {
                    documentCursor.moveToFirst();
                    final int docColumnIndex = documentCursor.getColumnIndex("document");
                    documentTemp = mGson.fromJson(documentCursor.getString(docColumnIndex), Document.class);
                    hasCapabiltiesChanged = !document.getCapabilities().equals(documentTemp.getCapabilities());
                    documentCursor.close();
                }

                // We now have determined that something has actually changed. Either the
                // parent folder, the updated time or the capabilities, so we need to update the record
                if (hasChanged || hasMoved || hasCapabiltiesChanged) {
                    smallBatch.add(updateDocument(document, controller.getUser(), existingUri));
                    syncResult.stats.numUpdates++;
                }
            } else {
                // We have found a document that we do have in our local database which is no
                // longer returned by the server. Therefore, it doesn't exist anymore, and we
                // should purge it from our database
                try {
                    // A failure to delete the cache file is only logged, and the row is still
                    // removed from the database.
                    controller.getDocumentCache().delete(documentId);
                } catch (IOException e) {
                    Log.e(TAG, "Failed to delete document", e);
                }
                final Uri deleteUri = DocumentContract.Document.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
                smallBatch.add(ContentProviderOperation.newDelete(deleteUri).build());
                syncResult.stats.numDeletes++;
            }
        }
        return smallBatch;
    }

    private ContentProviderOperation updateDocument(Document document, User user, Uri existingUri) {
        // document_id is not rewritten on update because the row is found through its _id URI. The
        // owner is reset to the current user.
        return ContentProviderOperation.newUpdate(existingUri)
                .withValue("document", mGson.toJson(document))
                .withValue("version_time", document.getVersionTime())
                .withValue("is_cached", false)
                .withValue("in_progress", false)
                .withValue("status", document.getStatus().name())
                .withValue("document_title", document.getDocumentName())
                .withValue("parent_id", document.getParentId())
                .withValue("owner", user.getId())
                .build();
    }

    private ContentProviderOperation insertDocument(User user, Document document) {
        return ContentProviderOperation.newInsert(DocumentContract.Document.CONTENT_URI)
                .withValue("document", mGson.toJson(document))
                .withValue("version_time", document.getVersionTime())
                .withValue("is_cached", false)
                .withValue("document_id", document.getId())
                .withValue("in_progress", false)
                .withValue("status", document.getStatus()
                        .name())
                .withValue("document_title", document.getDocumentName())
                .withValue("owner", user.getId())
                .withValue("parent_id", document.getParentId())
                .build();
    }

    /**
     * Keeps the is_cached and in_progress flags in step with the document cache. After each change
     * it notifies both the row URI and its parent folder URI, so list views refresh too.
     */
    private DocumentCache.DocumentDownloadCallback mDownloadCallback = new DocumentCache.DocumentDownloadCallback() {
        @Override
        public void success(final Document document, final File documentFile) {
            // Fetch the database content to find the document that was just successfully downloaded
            // so we can update the local database to reflect it's new state
            Cursor c = mContentResolver.query(DocumentContract.Document.CONTENT_URI,
                    null,
                    "document_id=?",
                    new String[] {
                            document.getId()
                    },
                    null);
            // If the document has no row, for example because it was deleted in the meantime, the
            // callback does nothing. The cursor is closed either way.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                final int idColumn = c.getColumnIndex("_id");
                final int parentIdColumn = c.getColumnIndex("parent_id");
                final Uri existingUri = DocumentContract.Document.CONTENT_URI.buildUpon().appendPath(String.valueOf(c.getString(idColumn))).build();
                final ContentValues values = new ContentValues();
                // Download finished: cached and no longer in progress.
                values.put("is_cached", true);
                values.put("in_progress", false);
                mContentResolver.update(existingUri, values, null, null);
                mContentResolver.notifyChange(existingUri, null);

                final Uri parentUri = DocumentContract.Document.CONTENT_URI_BY_FOLDER.buildUpon().appendPath(c.getString(parentIdColumn)).build();
                mContentResolver.notifyChange(parentUri, null);
            }
            if (c != null) {
                c.close();
            }
        }

        @Override
        public void failure(final Document document, final Exception e) {
            // Fetch the database content to find the document that failed to download
            // so we can update the local database to reflect it's new state
            Log.i(TAG, "Failed downloading " + document.getDocumentName(), e);
            Cursor c = mContentResolver.query(DocumentContract.Document.CONTENT_URI,
                    null,
                    "document_id=?",
                    new String[] {
                            document.getId()
                    },
                    null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                final int idColumn = c.getColumnIndex("_id");
                final Uri existingUri = DocumentContract.Document.CONTENT_URI.buildUpon().appendPath(String.valueOf(c.getString(idColumn))).build();
                final ContentValues values = new ContentValues();
                // Download failed: not cached and no longer in progress, so the row can be tried
                // again.
                values.put("is_cached", false);
                values.put("in_progress", false);
                mContentResolver.update(existingUri, values, null, null);
                mContentResolver.notifyChange(existingUri, null);

                final int parentIdColumn = c.getColumnIndex("parent_id");
                final Uri parentUri = DocumentContract.Document.CONTENT_URI_BY_FOLDER.buildUpon().appendPath(c.getString(parentIdColumn)).build();
                mContentResolver.notifyChange(parentUri, null);
            }
            if (c != null) {
                c.close();
            }
        }

        @Override
        public void begin(Document document) {
            // Fetch the database content to find the document that is beginning to download
            // so we can update the local database to reflect it's new state
            Cursor c = mContentResolver.query(DocumentContract.Document.CONTENT_URI,
                    null,
                    "document_id=?",
                    new String[] {
                            document.getId()
                    },
                    null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                final int idColumn = c.getColumnIndex("_id");
                final Uri existingUri = DocumentContract.Document.CONTENT_URI.buildUpon().appendPath(String.valueOf(c.getString(idColumn))).build();
                final ContentValues values = new ContentValues();
                // Download starting: not cached yet but in progress.
                values.put("is_cached", false);
                values.put("in_progress", true);
                mContentResolver.update(existingUri, values, null, null);
                mContentResolver.notifyChange(existingUri, null);

                final int parentIdColumn = c.getColumnIndex("parent_id");
                final Uri parentUri = DocumentContract.Document.CONTENT_URI_BY_FOLDER.buildUpon().appendPath(c.getString(parentIdColumn)).build();
                mContentResolver.notifyChange(parentUri, null);
            }
            if (c != null) {
                c.close();
            }
        }

        @Override
        public void begin(final Collection<Document> documents) {
            // Fetch the database content to find the documents that are beginning to download
            // so we can update the local database to reflect their new state
            final List<String> ids = new ArrayList<>();
            for (Document document : documents) {
                ids.add(document.getId());
            }
            // Instead of a per-id query, all rows are read and filtered in memory against the id
            // list. The cost grows with table size times batch size.
            Cursor c = mContentResolver.query(DocumentContract.Document.CONTENT_URI,
                    null,
                    null,
                    null,
                    null);
            if (c != null && c.getCount() > 0) {
                final int idColumn = c.getColumnIndex("_id");
                final int docIdColumn = c.getColumnIndex("document_id");
                while(c.moveToNext()) {
                    if (ids.contains(c.getString(docIdColumn))) {
                        final Uri existingUri = DocumentContract.Document.CONTENT_URI.buildUpon().appendPath(String.valueOf(c.getString(idColumn))).build();
                        final ContentValues values = new ContentValues();
                        values.put("is_cached", false);
                        values.put("in_progress", true);
                        mContentResolver.update(existingUri, values, null, null);
                        mContentResolver.notifyChange(existingUri, null);

                        final int parentIdColumn = c.getColumnIndex("parent_id");
                        final Uri parentUri = DocumentContract.Document.CONTENT_URI_BY_FOLDER.buildUpon().appendPath(c.getString(parentIdColumn)).build();
                        mContentResolver.notifyChange(parentUri, null);
                    }
                }
            }
            if (c != null) {
                c.close();
            }
        }
    };

    /**
     * Team members have their team templates subfolder added to the fetched root folder. The root
     * is stored only when the API returned one, and the subfolder is added only in that case.
     */
    protected void refreshRootFolder(final ApiController controller) {
        final Folder rootFolder = controller.getApiNoLogging().getRootFolder();
        User user = controller.getApi().getUser();
        if (rootFolder != null) {
            if (user.isOnTeam()) {
                rootFolder.addFolder(controller.getApi().getSharedWithMe(user.getId()).getSubFolderByName("Team Templates"));
            }
            controller.setRootFolder(rootFolder);
        }
    }

    /**
     * The user is stored on the controller only when the API returned one. The caller still
     * receives null in that case.
     */
    protected User getUser(final ApiController controller) {
        final User user = controller.getApi().getUser();
        if (user != null) {
            controller.setUser(getContext(), user);
        }
        return user;
    }

    /**
     * Must run after legacyFailedUploadsList has been set for this sync, because the list is
     * attached to every broadcast, success or failure.
     */
    private void sendBroadCastMessage(Context context, String action, Boolean successfulSync) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putStringArrayListExtra(KEY_MSG_BROADCAST_FAILED_UPLOADS, legacyFailedUploadsList);
        intent.putExtra(KEY_MSG_BROADCAST, successfulSync);
        Log.d(TAG, "sendBroadCastMessage: successful = " + successfulSync);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }
}
