package com.meltadex.android.request;

import android.util.Log;

import com.meltadex.android.api.controller.ApiController;
import com.meltadex.android.api.model.Document;
import com.meltadex.android.api.server.MeltaDexApi;
import com.meltadex.android.api.server.reqestmodel.BodyAddFields;
import com.meltadex.android.api.server.reqestmodel.BodyFulfillDocument;

import java.io.File;

import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

/**
 * Uploads a document to the server. Given a document kept on the device (one created offline), it
 * takes it through the upload steps PENDING_UPLOAD_POST_DOCUMENT, _PUT_FIELDS, _POST_INVITE and
 * _PUT_ELEMENTS to PENDING_UPLOAD_DONE, storing the step reached, so that a retry resumes where the
 * last attempt failed; the stored copy is removed once done. Given only a file, it uploads that
 * (from the template, if one is named).
 */
public class CreateRequest extends Request {

    private static final String MIME_PDF = "application/pdf";

    private final Document documentFromDB;
    private final File file;
    private final String templateId;
    private Document result;

    public CreateRequest(Document documentFromDB, File file, String templateId) {
        super(null);
        this.documentFromDB = documentFromDB;
        this.file = file;
        this.templateId = templateId;
    }

    @Override
    public boolean submit() {
        boolean ret = false;
        if (documentFromDB != null) {
            try {
                processRequest(mainRequestController.getApiController(), documentFromDB);
                ret = documentFromDB.getStatus() == Document.Status.PENDING_UPLOAD_DONE;
            } catch (Exception e) {
                Log.e(TAG, "Upload of " + documentFromDB.getId() + " stopped at " + documentFromDB.getStatus(), e);
            }
            if (documentFromDB.getStatus() == Document.Status.PENDING_UPLOAD_DONE) {
                mainRequestController.deleteOfflineDocument(documentFromDB.getId());
                mainRequestController.updateDocumentListUI();
            } else {
                mainRequestController.insertIntoDatabase(documentFromDB);
            }
        } else {
            if (file == null) {
                throw new IllegalArgumentException("a document or a file must be given.");
            }
            try {
                result = upload(mainRequestController.getApiController().getApiLongTimeout(), file,
                        System.currentTimeMillis(), templateId);
                ret = result != null;
            } catch (RetrofitError e) {
                Log.e(TAG, "There was an error with the server", e);
            }
        }
        return ret;
    }

    @Override
    public Object submitWithExecutor() {
        submit();
        return getResult();
    }

    /** The server's document made by the upload of a file, or null. */
    @Override
    public Object getResult() {
        return result;
    }

    private void processRequest(ApiController controller, Document document) throws Exception {
        Document.Status status = document.getStatus();
        if (status == null || status == Document.Status.PENDING_UPLOAD || status == Document.Status.PENDING_UPLOAD_POST_DOCUMENT) {
            File documentFile = file != null ? file : controller.getDocumentCache().downloadDocument(document);
            String template = templateId != null ? templateId : document.getFatherTemplateId();
            Document created = upload(controller.getApiLongTimeout(), documentFile, document.getClientTimestamp(), template);
            document.setmId_in_server(created.getId());
            document.setStatus(Document.Status.PENDING_UPLOAD_PUT_FIELDS);
        }
        String serverId = document.getmId_in_server();
        if (document.getStatus() == Document.Status.PENDING_UPLOAD_PUT_FIELDS) {
            if (document.hasFields()) {
                controller.getApi().addFieldsToDocument(serverId, new BodyAddFields(document));
            }
            document.setStatus(Document.Status.PENDING_UPLOAD_POST_INVITE);
        }
        if (document.getStatus() == Document.Status.PENDING_UPLOAD_POST_INVITE) {
            if (document.hasFields()) {
                mainRequestController.selfInvite(controller, serverId, document.getFields());
            }
            document.setStatus(Document.Status.PENDING_UPLOAD_PUT_ELEMENTS);
        }
        if (document.getStatus() == Document.Status.PENDING_UPLOAD_PUT_ELEMENTS) {
            Document documentFromServer = controller.getApi().getDocument(serverId);
            BodyFulfillDocument body = mainRequestController.createBody(controller.getUsername(), document, documentFromServer);
            body.setClientTimestamp(System.currentTimeMillis());
            mainRequestController.fulFillDocument(controller, body, documentFromServer);
            document.setStatus(Document.Status.PENDING_UPLOAD_DONE);
        }
    }

    private static Document upload(MeltaDexApi api, File documentFile, long clientTimestamp, String template) throws RetrofitError {
        TypedFile typedFile = new TypedFile(MIME_PDF, documentFile);
        return template != null
                ? api.createDocumentFromTemplate(typedFile, clientTimestamp, template)
                : api.createDocument(typedFile, clientTimestamp);
    }
}
