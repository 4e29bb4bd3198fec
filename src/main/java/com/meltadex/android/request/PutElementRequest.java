/*
 * Pushes a locally stored document's pending edits to the server, then settles the local copy
 * through mainRequestController. The constructors leave that controller null, so it must be set
 * before submit runs a pending job. The document's status works as a step marker: processRequest
 * moves it from PENDING_UPDATE through PENDING_UPDATE_PUT_ELEMENTS to PENDING_UPDATE_DONE. submit
 * then reads the status that was reached and either drops the offline copy or stores it again.
 */
package com.meltadex.android.request;

import android.util.Log;

import com.meltadex.android.api.controller.ApiController;
import com.meltadex.android.api.model.Document;
import com.meltadex.android.api.server.reqestmodel.BodyFulfillDocument;

import retrofit.RetrofitError;

public class PutElementRequest extends Request {

    final String TAG = getClass().getSimpleName();

    Document targetDocument;
    Document documentFromDB;
    BodyFulfillDocument body;

    public PutElementRequest(Document documentFromDB, Document targetDocument) {
        super(null);
        this.targetDocument = targetDocument;
        this.documentFromDB = documentFromDB;
    }

    public PutElementRequest(BodyFulfillDocument body, Document targetDocument) {
        super(null);
        this.body = body;
        this.targetDocument = targetDocument;
    }

    @Override
    public boolean submit() {

        // Becomes true only if processRequest returns without throwing. Failures are logged, not
        // rethrown.
        boolean ret = false;

        if (isPendingJob()) {
            try {
                processRequest(mainRequestController.getApiController(), documentFromDB);
                ret = true;
            } catch (Exception e) {
                if (e instanceof RetrofitError) {
                    Log.e(TAG, "There was an error with the server", e);
                } else {
                    Log.e(TAG, "Failed to upload document elements", e);
                }
            }
            // This check runs even after a failure, because the status records the last step that
            // succeeded. A later submit with the same document therefore skips the steps that are
            // already done.
            if (documentFromDB.getStatus().equals(Document.Status.PENDING_UPDATE_DONE)) {
                mainRequestController.deleteOfflineDocument(documentFromDB.getId());
                mainRequestController.updateDocumentListUI();
            } else {
                mainRequestController.insertIntoDatabase(documentFromDB);
            }

        } else {
            // Without a database document there is nothing to upload, so this path only checks
            // targetDocument and returns false.
            if (targetDocument == null) {
                throw new IllegalArgumentException("targetDocument must not be null.");
            }
        }

        return ret;
    }

    /**
     * Each status is advanced only after its server call returns. Starting at PENDING_UPDATE: if
     * selfInvite throws, the status stays PENDING_UPDATE; if fulFillDocument throws, it stays
     * PENDING_UPDATE_PUT_ELEMENTS.
     */
    private void processRequest(ApiController controller, Document documentFromDB) throws RetrofitError {
        Document documentFromServer  = controller.getApi().getDocument(documentFromDB.getId());
        BodyFulfillDocument body = mainRequestController.createBody(getController().getUsername(), documentFromDB, documentFromServer);
        body.setClientTimestamp(System.currentTimeMillis());
        if (documentFromDB.getStatus().equals(Document.Status.PENDING_UPDATE)) {
            checkAndProcessInvite(controller, documentFromDB);
            documentFromDB.setStatus(Document.Status.PENDING_UPDATE_PUT_ELEMENTS);
        }
        if (documentFromDB.getStatus().equals(Document.Status.PENDING_UPDATE_PUT_ELEMENTS)) {
            mainRequestController.fulFillDocument(controller, body, documentFromServer);
            documentFromDB.setStatus(Document.Status.PENDING_UPDATE_DONE);
        }
    }

    /**
     * Fetches the document again rather than reusing processRequest's copy, and self-invites only
     * when the server reports no pending invites.
     */
    private void checkAndProcessInvite(ApiController controller, Document documentFromDB) throws RetrofitError {
        Document docFromServer = controller.getApi().getDocument(documentFromDB.getId());

        if (!docFromServer.hasPendingInvites()) {
            mainRequestController.selfInvite(controller, docFromServer.getId(), docFromServer.getFields());
        }
    }

    ApiController getController() {
        return mainRequestController.getApiController();
    }

    boolean isPendingJob() {
        return documentFromDB != null;
    }
}
