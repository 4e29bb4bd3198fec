package com.meltadex.android.api.server;

import com.google.gson.JsonObject;
import com.meltadex.android.api.model.Document;
import com.meltadex.android.api.model.Folder;
import com.meltadex.android.api.model.OauthToken;
import com.meltadex.android.api.model.SignatureElement;
import com.meltadex.android.api.model.Tag;
import com.meltadex.android.api.model.User;
import com.meltadex.android.api.server.reqestmodel.BodyAddFields;
import com.meltadex.android.api.server.reqestmodel.BodyCreateFolder;
import com.meltadex.android.api.server.reqestmodel.BodyCreateTemplate;
import com.meltadex.android.api.server.reqestmodel.BodyCreateUser;
import com.meltadex.android.api.server.reqestmodel.BodyFolderId;
import com.meltadex.android.api.server.reqestmodel.BodyFulfillDocument;
import com.meltadex.android.api.server.reqestmodel.BodyInviteSigner;
import com.meltadex.android.api.server.reqestmodel.BodyMoveDocument;
import com.meltadex.android.api.server.reqestmodel.BodyServerSignature;
import com.meltadex.android.api.server.reqestmodel.BodyVerifyEmail;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.mime.TypedFile;

/**
 * Retrofit interface for the server API. Each call comes in two forms: one returns the parsed body
 * and blocks the calling thread, the other returns void and hands the result to a Callback, so it
 * must not be called on the main thread in its blocking form.
 */
public interface MeltaDexApi {

    /**
     * Header name for the caller-supplied Authorization value; only createUser passes it per call
     * here, so the other calls depend on how the RestAdapter is set up.
     */
    String HEADER_AUTHORIZATION = "Authorization";

    /**
     * The PATH_ values must match the braces in the endpoint templates exactly, since Retrofit
     * fills {name} segments by this string; a mismatch fails when the method is first used.
     */
    String PATH_DOCUMENT_ID = "documentId";
    String PATH_USER_ID = "userId";
    String PATH_FOLDER_ID = "folderId";
    /**
     * This one fills a whole path segment in ENDPOINT_DOCUMENT_HISTORY_EVENT, so the event type
     * chosen by the caller becomes part of the URL after the document id.
     */
    String PATH_HISTORY_EVENT_TYPE = "history_event_type";
    String PATH_TEMPLATE_ID = "templateId";

    /**
     * Retrofit resolves these as relative to the adapter's endpoint, so each starts with a slash
     * and carries no host.
     */
    String ENDPOINT_USER = "/user";
    String ENDPOINT_USER_WITH_ID = "/user/{userId}";
    String ENDPOINT_USER_VERIFY = "/user/verifyemail";
    String ENDPOINT_SIGNATURE_ELEMENT = "/user/signature";
    String ENDPOINT_SHARED_WITH_ME = "/user/{userId}/shared_with_me";
    String ENDPOINT_FOLDER = "/folder";
    String ENDPOINT_FOLDER_MOVE = "/folder/{folderId}/move";
    String ENDPOINT_FOLDER_WITH_ID = "/folder/{folderId}";
    String ENDPOINT_DOCUMENT = "/document";
    /**
     * Declared here but no method in this interface uses this path or ENDPOINT_DOCUMENT_HISTORY,
     * ENDPOINT_DOCUMENT_HISTORY_EVENT or ENDPOINT_USER_WITH_ID.
     */
    String ENDPOINT_DOCUMENT_BATCH_HISTORY_EVENTS = "/document/batch_history_events";
    /**
     * Shared by getDocument, fulfillDocument, addFieldsToDocument and deleteDocument; only the
     * HTTP verb and the body type tell these calls apart.
     */
    String ENDPOINT_DOCUMENT_WITH_ID = "/document/{documentId}";
    String ENDPOINT_DOCUMENT_INVITE = "/document/{documentId}/invite";
    /**
     * The fixed query string is part of the template, so the invite is posted with email=disable;
     * the plain invite path differs only by that query.
     */
    String ENDPOINT_DOCUMENT_INVITE_EMAIL_DISABLE = "/document/{documentId}/invite?email=disable";
    String ENDPOINT_DOCUMENT_CHANGE_TAG = "/document/{documentId}/tag";
    String ENDPOINT_DOCUMENT_MOVE = "/document/{documentId}/move";
    String ENDPOINT_DOCUMENT_RESTORE = "/document/{documentId}/restore_from";
    String ENDPOINT_DOCUMENT_HISTORY = "/document/{documentId}/history";
    /**
     * Both segments after /document are filled from parameters, for example
     * /document/abc/some_event when the document id is abc.
     */
    String ENDPOINT_DOCUMENT_HISTORY_EVENT = "/document/{documentId}/{history_event_type}";
    /**
     * The type=collapsed query is fixed, so both download overloads always ask for the collapsed
     * file and return the raw Response for the caller to read.
     */
    String ENDPOINT_DOCUMENT_DOWNLOAD = "/document/{documentId}/download?type=collapsed";
    String ENDPOINT_CONVERT = "/convert";
    /**
     * The create and refresh token calls post to this path as multipart parts, not as a
     * form-encoded body; grant_type picks the flow.
     */
    String ENDPOINT_OAUTH_TOKEN = "/oauth2/token";

    /**
     * Part names for the multipart requests; the server reads the parts by these exact strings.
     */
    String PARAM_USERNAME = "username";
    String PARAM_PASSWORD = "password";
    String PARAM_GRANT_TYPE = "grant_type";
    String PARAM_REFRESH_TOKEN = "refresh_token";
    String PARAM_DATA = "data";
    /**
     * Sent with createDocument as a long part, so it travels as its decimal text.
     */
    String PARAM_CLIENT_TIMESTAMP = "client_timestamp";
    String PARAM_FILE = "file";
    /**
     * When this part is present on a document upload, the new document is created from that
     * template.
     */
    String PARAM_ORIGIN_TEMPLATE_ID = "origin_template_id";

    /**
     * Shared by both createTemplate overloads, which post a JSON body to this path.
     */
    String ENDPOINT_TEMPLATE = "/template";

    /**
     * Create a document
     *
     * @param bytes The binary content of multipart mime type
     * @param timestamp
     */
    @Multipart
    @POST(ENDPOINT_DOCUMENT)
    Document createDocument(@Part(PARAM_FILE) TypedFile bytes,
                            @Part(PARAM_CLIENT_TIMESTAMP) long timestamp);

    /**
     * Create a document from a template
     *
     * @param bytes
     * @param timestamp
     * @param templateId
     */
    @Multipart
    @POST(ENDPOINT_DOCUMENT)
    Document createDocumentFromTemplate(@Part(PARAM_FILE) TypedFile bytes,
                                        @Part(PARAM_CLIENT_TIMESTAMP) long timestamp,
                                        @Part(PARAM_ORIGIN_TEMPLATE_ID) String templateId);

    /**
     * Document Fulfillment
     *
     * @param id
     * @param bodyFulfillDocument
     */
    @PUT(ENDPOINT_DOCUMENT_WITH_ID)
    Document fulfillDocument(@Path(PATH_DOCUMENT_ID) String id,
                             @Body BodyFulfillDocument bodyFulfillDocument);

    /**
     * Update document elements
     *
     * @param id
     * @param bodyAddFields
     */
    @PUT(ENDPOINT_DOCUMENT_WITH_ID)
    Document addFieldsToDocument(@Path(PATH_DOCUMENT_ID) String id,
                                 @Body BodyAddFields bodyAddFields);

    /**
     * Downloads the collapsed document
     *
     * @param id
     */
    @GET(ENDPOINT_DOCUMENT_DOWNLOAD)
    Response downloadDocument(@Path(PATH_DOCUMENT_ID) String id);

    /**
     * Downloads the collapsed document
     *
     * @param id
     * @param callback
     */
    @GET(ENDPOINT_DOCUMENT_DOWNLOAD)
    void downloadDocument(@Path(PATH_DOCUMENT_ID) String id,
                          Callback<Response> callback);

    /**
     * Document status
     *
     * @param id
     */
    @GET(ENDPOINT_DOCUMENT_WITH_ID)
    Document getDocument(@Path(PATH_DOCUMENT_ID) String id);

    /**
     * Document status
     *
     * @param id
     * @param callback
     */
    @GET(ENDPOINT_DOCUMENT_WITH_ID)
    void getDocument(@Path(PATH_DOCUMENT_ID) String id, Callback<Document> callback);

    /**
     * Convert a document
     *
     * @param file The document to convert
     * @return The raw response.
     */
    @Multipart
    @POST(ENDPOINT_CONVERT)
    Response convertDocument(@Part(PARAM_FILE) TypedFile file);

    /**
     * Create a user. The Authorization header carries the client credentials.
     *
     * @param base64ClientCredentials
     * @param bodyCreateUser
     */
    @POST(ENDPOINT_USER)
    OauthToken createUser(@Header(HEADER_AUTHORIZATION) String base64ClientCredentials,
                          @Body BodyCreateUser bodyCreateUser);

    /**
     * Create a user. The Authorization header carries the client credentials.
     *
     * @param base64ClientCredentials
     * @param bodyCreateUser
     * @param callback
     */
    @POST(ENDPOINT_USER)
    void createUser(@Header(HEADER_AUTHORIZATION) String base64ClientCredentials,
                    @Body BodyCreateUser bodyCreateUser, Callback<OauthToken> callback);

    /**
     * Gets user info
     */
    @GET(ENDPOINT_USER)
    User getUser();

    /**
     * Gets user info
     */
    @GET(ENDPOINT_USER)
    void getUser(Callback<User> callback);

    /**
     * Get user signature
     */
    @GET(ENDPOINT_SIGNATURE_ELEMENT)
    SignatureElement getSignatureElement();

    /**
     * Get user signature
     */
    @GET(ENDPOINT_SIGNATURE_ELEMENT)
    void getSignatureElement(Callback<SignatureElement> callback);

    /**
     * Put user signature
     */
    @PUT(ENDPOINT_SIGNATURE_ELEMENT)
    Object putSignatureElement(@Body BodyServerSignature body);

    /**
     * Put user signature
     */
    @PUT(ENDPOINT_SIGNATURE_ELEMENT)
    void putSignatureElement(@Body BodyServerSignature body,
                             Callback<User> callback);

    /**
     * Get root folder
     */
    @GET(ENDPOINT_FOLDER)
    Folder getRootFolder();

    /**
     * Get root folder
     */
    @GET(ENDPOINT_FOLDER)
    void getRootFolder(Callback<Folder> callback);

    /**
     * Get shared with me folder
     *
     * @param userId
     */
    @GET(ENDPOINT_SHARED_WITH_ME)
    Folder getSharedWithMe(
            @Path(PATH_USER_ID) String userId);

    /**
     * Get folder by id
     *
     * @param folderId
     * @param cacheControl
     */
    @GET(ENDPOINT_FOLDER_WITH_ID)
    Folder getFolderById(@Path(PATH_FOLDER_ID) String folderId,
                         @Header("Cache-Control") String cacheControl);

    /**
     * Get folder by id
     *
     * @param folderId
     */
    @GET(ENDPOINT_FOLDER_WITH_ID)
    void getFolderById(@Path(PATH_FOLDER_ID) String folderId,
                       Callback<Folder> callback);

    /**
     * Create folder
     *
     * @param bodyCreateFolder
     */
    @POST(ENDPOINT_FOLDER)
    void createFolder(@Body BodyCreateFolder bodyCreateFolder,
                      Callback<Folder> callback);

    /**
     * Move folder to another folder
     *
     * @param folderId
     * @param bodyCreateFolder
     */
    @POST(ENDPOINT_FOLDER_MOVE)
    Folder moveFolder(@Path(PATH_FOLDER_ID) String folderId,
                      @Body BodyCreateFolder bodyCreateFolder);

    /**
     * Move folder to another folder
     *
     * @param folderId
     * @param bodyCreateFolder
     * @param callback
     */
    @POST(ENDPOINT_FOLDER_MOVE)
    void moveFolder(@Path(PATH_FOLDER_ID) String folderId,
                    @Body BodyCreateFolder bodyCreateFolder,
                    Callback<Folder> callback);

    /**
     * Delete folder by id
     *
     * @param folderId
     */
    @DELETE(ENDPOINT_FOLDER_WITH_ID)
    Folder deleteFolder(@Path(PATH_FOLDER_ID) String folderId);

    /**
     * Delete document by id
     *
     * @param documentId
     */
    @DELETE(ENDPOINT_DOCUMENT_WITH_ID)
    JsonObject deleteDocument(@Path(PATH_DOCUMENT_ID) String documentId);

    /**
     * Delete document by id
     *
     * @param documentId
     * @param callback
     */
    @DELETE(ENDPOINT_DOCUMENT_WITH_ID)
    void deleteDocument(@Path(PATH_DOCUMENT_ID) String documentId,
                        Callback<JsonObject> callback);

    /**
     * Invite signer by email
     *
     * @param documentId
     * @param bodyInviteSigner
     */
    @POST(ENDPOINT_DOCUMENT_INVITE)
    JsonObject inviteSigner(@Path(PATH_DOCUMENT_ID) String documentId,
                            @Body BodyInviteSigner bodyInviteSigner);

    /**
     * Invite signer by email. No notification email sent
     *
     * @param documentId
     * @param bodyInviteSigner
     */
    @POST(ENDPOINT_DOCUMENT_INVITE_EMAIL_DISABLE)
    JsonObject inviteSignerDisableEmail(@Path(PATH_DOCUMENT_ID) String documentId,
                                        @Body BodyInviteSigner bodyInviteSigner);

    /**
     * Move document to another folder
     *
     * @param documentId
     * @param bodyCreateFolder
     * @param callback
     */
    @POST(ENDPOINT_DOCUMENT_MOVE)
    void moveDocument(@Path(PATH_DOCUMENT_ID) String documentId,
                      @Body BodyCreateFolder bodyCreateFolder,
                      Callback<Document> callback);

    /**
     * Add tag to document
     *
     * @param documentId
     * @param bodyCreateTag
     * @param callback
     */
    @POST(ENDPOINT_DOCUMENT_CHANGE_TAG)
    void addTag(@Path(PATH_DOCUMENT_ID) String documentId,
                @Body Tag bodyCreateTag, Callback<JsonObject> callback);

    /**
     * Add tag to document
     *
     * @param documentId
     * @param bodyCreateTag
     */
    @POST(ENDPOINT_DOCUMENT_CHANGE_TAG)
    Document addTag(@Path(PATH_DOCUMENT_ID) String documentId,
                    @Body Tag bodyCreateTag);

    /**
     * Move document to another folder
     *
     * @param documentId
     * @param bodyCreateFolder
     */
    @POST(ENDPOINT_DOCUMENT_MOVE)
    Document moveDocument(@Path(PATH_DOCUMENT_ID) String documentId,
                          @Body BodyMoveDocument bodyCreateFolder);

    /**
     * Create template
     *
     * @param bodyCreateTemplate
     */
    @POST(ENDPOINT_TEMPLATE)
    Document createTemplate(@Body BodyCreateTemplate bodyCreateTemplate);

    /**
     * Create template
     *
     * @param bodyCreateTemplate
     */
    @POST(ENDPOINT_TEMPLATE)
    void createTemplate(@Body BodyCreateTemplate bodyCreateTemplate,
                        Callback<Document> callback);

    /**
     * Document restore
     *
     * @param documentId
     * @param bodyFolderId
     */
    @POST(ENDPOINT_DOCUMENT_RESTORE)
    JsonObject restoreDocument(@Path(PATH_DOCUMENT_ID) String documentId,
                               @Body BodyFolderId bodyFolderId);

    /**
     * Verify user email
     *
     * @param bodyVerifyEmail
     */
    @POST(ENDPOINT_USER_VERIFY)
    JsonObject verifyUserEmail(@Body BodyVerifyEmail bodyVerifyEmail);

    /**
     * Verify user email
     *
     * @param bodyVerifyEmail
     * @param callback
     */
    @POST(ENDPOINT_USER_VERIFY)
    void verifyUserEmail(@Body BodyVerifyEmail bodyVerifyEmail,
                         Callback<JsonObject> callback);

    /**
     * OAuth implementation, return a new token with username and password request.
     */
    @Multipart
    @POST(ENDPOINT_OAUTH_TOKEN)
    OauthToken getNewOauthToken(@Part(PARAM_USERNAME) String username,
                                @Part(PARAM_PASSWORD) String password,
                                @Part(PARAM_GRANT_TYPE) String grantType);

    /**
     * OAuth implementation, return a new token with username and password request.
     *
     * @param username
     * @param password
     * @param grantType
     * @param callback
     */
    @Multipart
    @POST(ENDPOINT_OAUTH_TOKEN)
    void getNewOauthToken(@Part(PARAM_USERNAME) String username,
                          @Part(PARAM_PASSWORD) String password,
                          @Part(PARAM_GRANT_TYPE) String grantType,
                          Callback<OauthToken> callback);

    /**
     * OAuth implementation, refresh
     *
     * @param refreshToken
     * @param grantType
     */
    @Multipart
    @POST(ENDPOINT_OAUTH_TOKEN)
    OauthToken refreshOauthToken(@Part(PARAM_REFRESH_TOKEN) String refreshToken,
                                 @Part(PARAM_GRANT_TYPE) String grantType);

    /**
     * OAuth implementation, refresh
     *
     * @param refreshToken
     * @param grantType
     * @param callback
     */
    @Multipart
    @POST(ENDPOINT_OAUTH_TOKEN)
    void refreshOauthToken(@Part(PARAM_REFRESH_TOKEN) String refreshToken,
                           @Part(PARAM_GRANT_TYPE) String grantType,
                           Callback<OauthToken> callback);

}
