/*
 * Moves Document objects between the app and its document content provider, storing each one as
 * Gson JSON in a "document" column. Reads parse that column back into Documents, and refresh keeps
 * only the rows pending upload in a shared list that the public lookups reload before each use.
 * Writes update the version and client timestamps, put the document in the API document cache,
 * update the provider row or insert it, and then notify observers of the documents folder.
 * addAnnotation chains a lookup, a merge of parsed signatures and texts, and one of those writes.
 */
package com.meltadex.android.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meltadex.android.api.controller.AccountManager;
import com.meltadex.android.api.model.Capability;
import com.meltadex.android.api.model.Document;
import com.meltadex.android.api.model.Signature;
import com.meltadex.android.api.model.Text;
import com.meltadex.android.syncadapter.DocumentContract;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class DocumentProviderAdapter {
    private final String TAG = DebugLog.getTAG(getClass());

    /**
     * Built with serializeNulls, so null fields are written as explicit nulls in the stored JSON.
     */
    private Gson mGson;

    /**
     * Replaced as a whole on each refresh; it stays null until the first refresh completes.
     */
    List<Document> mdocumentsStatusOffline;

    private ContentResolver mContentResolver;

    Context mContext;

    public DocumentProviderAdapter(Context context)
    {
        init(context);
    }

    private void init(Context context)
    {
        mContext = context;
        mGson = new GsonBuilder().serializeNulls().create();
        mContentResolver = context.getContentResolver();
    }


    /**
     * The list is re-queried on every call, so it reflects the provider at call time.
     */
    public  List<Document> getDocumentsStatusPending()
    {
        refresh();
        return mdocumentsStatusOffline;
    }

    public void setMdocumentsStatusOffline(List<Document> mdocumentsStatusOffline) {
        this.mdocumentsStatusOffline = mdocumentsStatusOffline;
    }

    /******* Reloads the documents pending upload from the content provider *******/
    private void refresh()
    {
        if(mContentResolver == null || mGson == null)
            return;
        List<Document> documents = new ArrayList<Document>();
        Uri existingUri = DocumentContract.Document.CONTENT_URI;

        // Fetches every row; the pending-upload filter is applied below in Java.
        Cursor c =   mContentResolver.query(existingUri, null, null, null, null);
        if (c != null && c.getCount() > 0)
        {
            while(c.moveToNext())
            {
                int columnIndex = c.getColumnIndex("document");
                Document mDoc = mGson.fromJson(c.getString(columnIndex), Document.class);
                // A row counts if either its status string equals pending_upload, ignoring case,
                // or its parsed enum is PENDING_UPLOAD.
                if((mDoc.getStatusString() != null && mDoc.getStatusString().equalsIgnoreCase("pending_upload")) || mDoc.getStatus() == Document.Status.PENDING_UPLOAD)
                    documents.add(mDoc);
            }
        }
        // The cursor is closed whether or not it has rows.
        if (c != null)
            c.close();
        for(int i=0; i < documents.size();i++){
            DebugLog.d(TAG, "refresh offline document-> " + documents.get(i).getId());
        }
        setMdocumentsStatusOffline(documents);
    }

    /******* generates a unique ID *******/
    public static String createUniqueId() {
        // The result looks like new_document_ followed by a hyphenated random UUID.
        String uniqueId = UUID.randomUUID().toString();
        return "new_document_" + uniqueId;
    }


    public boolean containsOfflineDocument(String documentID){
        refresh();
        // Linear scan over the list that refresh has just rebuilt.
        for (int i=0; i<mdocumentsStatusOffline.size(); i++){
            if (mdocumentsStatusOffline.get(i).getId().equals(documentID))
                return true;
        }
        return false;
    }

    public boolean addAnnotation(String documentId, JSONObject storeAnnotationObjs) {
        // Returns false without writing anything when no provider row has this id.
        Document documentExist = documentExistsInContentProvider(documentId);

        if (documentExist == null)
            return false;

        /******* storeAnnotationObjs should be of the following format ********/
/*
{
    "texts": [],
    "signatures":[{"x":135,"y":362,"width":204,"height":50,"action":"signature","role":"Signer 1","page_number":1,"type": "drawn","data":"data:image/png;base64,....."}],
    "redirect_uri":null,
    "field_invites":[]
}
*/

        Document d = new Gson().fromJson(storeAnnotationObjs.toString(), Document.class);
        for (Signature signature : d.getSignatures()) {
            if (signature != null) {
                documentExist.addSignature(signature);
            }
        }

        for (Text text : d.getTexts()) {
            if (text != null) {
                documentExist.addText(text);
            }
        }

        // Writes the merged document back, which also refreshes its timestamps and sets
        // new_document.
        insertIntoContentProvider(documentExist);

        return true;
    }

    /**
     * Returns null when the query yields no cursor or no rows; only the first row is read.
     */
    private Document documentExistsInContentProvider(String documentId) {
        Document d = null;
        Uri existingUri = DocumentContract.Document.CONTENT_URI_BY_DOC_ID.buildUpon().appendPath(documentId).build();
        Cursor c =   mContentResolver.query(existingUri, null, null, null, null);
        if (c != null && c.getCount() > 0)
        {
            c.moveToFirst();
            int docColumnIndex = c.getColumnIndex("document");
            d = mGson.fromJson(c.getString(docColumnIndex), Document.class);
        }
        if (c != null)
            c.close();

        return d;
    }

    public void insertIntoContentProvider(Document d)
    {
        // The row's parent_id and the notified folder both come from the account's documents
        // folder.
        String parentId = AccountManager.getInstance(mContext).getFolderHelper().getDocumentsFolder().getId();
        ContentValues values = new ContentValues();
        //adding the "Document" to your cache
        d.setVersionTime(System.currentTimeMillis() / 1000L);
        // An empty capability set is swapped for a new empty EnumSet, and a non-empty one is kept.
        if( d.getCapabilities().isEmpty() )
        {
            d.setCapabilities(EnumSet.noneOf(Capability.class));
        }
        d.setClientTimestamp( System.currentTimeMillis() );
        try
        {
            AccountManager.getInstance(mContext).getApiController().getDocumentCache().putFlattenedDocument(d);
        }
        catch(IOException e)
        {
            // A cache write failure is only printed, and the provider write still goes ahead.
            e.printStackTrace();
        }

        Uri existingUri = DocumentContract.Document.CONTENT_URI_BY_DOC_ID.buildUpon().appendPath(d.getId()).build();

        values.put("document_title", d.getDocumentName());
        values.put("document", mGson.toJson(d));
        values.put("document_id", d.getId());
        values.put("version_time", d.getVersionTime());
        values.put("is_cached", true);
        values.put("in_progress", false);
        values.put("parent_id", parentId);
        values.put("owner", AccountManager.getInstance(mContext).getApiController().getUser().getId());

        values.put("new_document", true);

        // An upsert: the existence query decides between updating the row for this id and
        // inserting a new row at the base URI.
        Cursor c =   mContentResolver.query(existingUri, null, null, null, null);
        if (c != null && c.getCount() > 0) {
            mContentResolver.update(existingUri, values, null, null);
        } else {
            mContentResolver.insert(DocumentContract.Document.CONTENT_URI, values);
        }

        if( c != null ) {
           c.close();
        }

        // notifies observers of the documents folder
        Uri parentUri = DocumentContract.Document.CONTENT_URI_BY_FOLDER.buildUpon().appendPath(parentId).build();
        mContentResolver.notifyChange(parentUri,null);
    }

    /**
     * Deletes by document_id and returns the number of rows removed; unlike the inserts, it sends
     * no change notification.
     */
    public int deleteDocument( String id )
    {
        String selection = "document_id=?" ;
        String[] selectionArgs = new String[] { id };

        return mContentResolver.delete(DocumentContract.Document.CONTENT_URI,selection,selectionArgs );
    }

    /**
     * Same write as the single-argument overload, except that capabilities come from the caller
     * and null becomes an empty set.
     */
    public void insertIntoContentProvider(Document d, EnumSet<Capability> capabilities) {
        String parentId = AccountManager.getInstance(mContext).getFolderHelper().getDocumentsFolder().getId();
        ContentValues values = new ContentValues();
        //adding the "Document" to your cache
        d.setVersionTime(System.currentTimeMillis() / 1000L);

        if( capabilities != null )
            d.setCapabilities(capabilities);
        else
            d.setCapabilities(EnumSet.noneOf(Capability.class));

        d.setClientTimestamp( System.currentTimeMillis() );
        try
        {
            AccountManager.getInstance(mContext).getApiController().getDocumentCache().putFlattenedDocument(d);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }

        Uri existingUri = DocumentContract.Document.CONTENT_URI_BY_DOC_ID.buildUpon().appendPath(d.getId()).build();

        values.put("document_title", d.getDocumentName());
        values.put("document", mGson.toJson(d));
        values.put("document_id", d.getId());
        values.put("version_time", d.getVersionTime());
        values.put("is_cached", true);
        values.put("in_progress", false);
        values.put("parent_id", parentId);
        values.put("owner", AccountManager.getInstance(mContext).getApiController().getUser().getId());

        values.put("new_document", true);

        Cursor c =   mContentResolver.query(existingUri, null, null, null, null);
        if (c != null && c.getCount() > 0) {
            mContentResolver.update(existingUri, values, null, null);
        } else {
            mContentResolver.insert(DocumentContract.Document.CONTENT_URI, values);
        }

        if( c != null ) {
            c.close();
        }

        // notifies observers of the documents folder
        Uri parentUri = DocumentContract.Document.CONTENT_URI_BY_FOLDER.buildUpon().appendPath(parentId).build();
        mContentResolver.notifyChange(parentUri,null);
    }

    private Document retrieveDocumentFromContentProvider(String docId)
    {
        // A new blank Document is returned when the query yields no cursor.
        Document d = new Document();
        Uri uri = DocumentContract.Document.CONTENT_URI_BY_DOC_ID.buildUpon().appendPath(docId).build();
        Cursor c = mContentResolver.query(uri, null, null, null, null);

        if (c != null)
        {
            c.moveToFirst();
            int docColumnIndex = c.getColumnIndex("document");
            d = mGson.fromJson(c.getString(docColumnIndex), Document.class);
            c.close();
        }

        return d;
    }
}
