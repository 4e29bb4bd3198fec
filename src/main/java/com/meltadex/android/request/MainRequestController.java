package com.meltadex.android.request;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meltadex.android.api.controller.ApiController;
import com.meltadex.android.api.model.Check;
import com.meltadex.android.api.model.Document;
import com.meltadex.android.api.model.Field;
import com.meltadex.android.api.model.RadioButton;
import com.meltadex.android.api.model.Signature;
import com.meltadex.android.api.model.Text;
import com.meltadex.android.api.server.reqestmodel.BodyFulfillDocument;
import com.meltadex.android.api.server.reqestmodel.BodyInviteSigner;
import com.meltadex.android.syncadapter.DocumentContract;
import com.meltadex.android.util.DocumentProviderAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import retrofit.RetrofitError;

/**
 * Runs the queued work of one account (requests) against the server and keeps the documents of
 * the local document provider in step with it: the documents still to upload or update, their
 * progress, and their removal once the server holds them.
 */
public class MainRequestController {
    private static final String TAG = "MainRequestController";

    private final Context mContext;
    private final ApiController mApiController;
    private final DocumentProviderAdapter mDocumentProviderAdapter;
    private final Gson mGson;

    private MainRequestController(Context context, ApiController apiController) {
        mContext = context;
        mApiController = apiController;
        mDocumentProviderAdapter = new DocumentProviderAdapter(context);
        mGson = new GsonBuilder().serializeNulls().create();
    }

    public static MainRequestController with(Context context, ApiController apiController) {
        return new MainRequestController(context, apiController);
    }

    public ApiController getApiController() {
        return mApiController;
    }

    /** Hands the request this controller to run with, and gives it back. */
    public Request loader(Request request) {
        request.setRequestControler(this);
        return request;
    }

    /**
     * The stored documents whose JSON holds the text (SQLite's LIKE, so letter case does not
     * matter: "pending_upload" finds every PENDING_UPLOAD_* status).
     */
    public List<Document> getDocumentsContainsString(String text) {
        List<Document> documents = new ArrayList<>();
        Cursor c = mContext.getContentResolver().query(DocumentContract.Document.CONTENT_URI, null,
                DocumentContract.Document.COLUMN_NAME_DOCUMENT + " LIKE ?",
                new String[]{"%" + text + "%"}, null);
        if (c != null) {
            int column = c.getColumnIndex(DocumentContract.Document.COLUMN_NAME_DOCUMENT);
            while (c.moveToNext()) {
                Document document = mGson.fromJson(c.getString(column), Document.class);
                if (document != null) {
                    documents.add(document);
                }
            }
            c.close();
        }
        return documents;
    }

    /** Removes a document kept on the device (its row and its cached file). */
    public void deleteOfflineDocument(String documentId) {
        mDocumentProviderAdapter.deleteDocument(documentId);
        if (mApiController.getDocumentCache() != null) {
            try {
                mApiController.getDocumentCache().delete(documentId);
            } catch (IOException e) {
                Log.e(TAG, "Failed to delete the cached file of " + documentId, e);
            }
        }
    }

    /** Tells the document lists, which watch the provider, to load again. */
    public void updateDocumentListUI() {
        mContext.getContentResolver().notifyChange(DocumentContract.Document.CONTENT_URI, null);
    }

    /** Stores the document (with its progress) in its row, or as a new row when it has none. */
    public void insertIntoDatabase(Document document) {
        Uri uri = DocumentContract.Document.CONTENT_URI_BY_DOC_ID.buildUpon().appendPath(document.getId()).build();
        ContentValues values = new ContentValues();
        values.put(DocumentContract.Document.COLUMN_NAME_DOCUMENT, mGson.toJson(document));
        if (document.getStatus() != null) {
            values.put(DocumentContract.Document.COLUMN_NAME_STATUS, document.getStatus().name());
        }
        values.put(DocumentContract.Document.COLUMN_NAME_DOCUMENT_TITLE, document.getDocumentName());
        int updated = mContext.getContentResolver().update(uri, values, null, null);
        if (updated == 0) {
            mDocumentProviderAdapter.insertIntoContentProvider(document, document.getCapabilities());
        }
        updateDocumentListUI();
    }

    /**
     * What the user filled in on the device and the server does not hold yet: the checks, texts,
     * signatures and radio buttons of the stored document that the server's copy lacks.
     */
    public BodyFulfillDocument createBody(String username, Document documentFromDB, Document documentFromServer) {
        BodyFulfillDocument body = new BodyFulfillDocument();
        if (documentFromDB.getChecks() != null) {
            for (Check check : documentFromDB.getChecks()) {
                if (documentFromServer.getChecks() == null || !documentFromServer.getChecks().contains(check)) {
                    body.addCheck(check);
                }
            }
        }
        if (documentFromDB.getTexts() != null) {
            for (Text text : documentFromDB.getTexts()) {
                if (documentFromServer.getTexts() == null || !documentFromServer.getTexts().contains(text)) {
                    body.addText(text);
                }
            }
        }
        if (documentFromDB.getSignatures() != null) {
            for (Signature signature : documentFromDB.getSignatures()) {
                if (documentFromServer.getSignatures() == null || !documentFromServer.getSignatures().contains(signature)) {
                    body.addSignature(signature);
                }
            }
        }
        if (documentFromDB.getRadioButtons() != null) {
            for (RadioButton radioButton : documentFromDB.getRadioButtons()) {
                if (documentFromServer.getRadioButtons() == null || !documentFromServer.getRadioButtons().contains(radioButton)) {
                    body.addRadioButton(radioButton);
                }
            }
        }
        return body;
    }

    /** Sends what was filled in, unless there is nothing to send. */
    public void fulFillDocument(ApiController controller, BodyFulfillDocument body, Document documentFromServer) throws RetrofitError {
        if (!body.isEmpty()) {
            controller.getApi().fulfillDocument(documentFromServer.getId(), body);
        }
    }

    /**
     * Invites the user to the roles of the document's fields, without an e-mail, so that the user
     * may fill them in.
     */
    public void selfInvite(ApiController controller, String documentId, Set<Field> fields) throws RetrofitError {
        String username = controller.getUsername();
        Set<String> roleIds = new LinkedHashSet<>();
        if (fields != null) {
            for (Field field : fields) {
                if (field.getRoleId() != null) {
                    roleIds.add(field.getRoleId());
                }
            }
        }
        if (username == null || roleIds.isEmpty()) {
            return;
        }
        List<BodyInviteSigner.To> to = new ArrayList<>();
        for (String roleId : roleIds) {
            to.add(new BodyInviteSigner.To(username, roleId));
        }
        controller.getApi().inviteSignerDisableEmail(documentId, new BodyInviteSigner(username, to));
    }
}
