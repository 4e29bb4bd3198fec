/*
 * Declares the Retrofit HTTP interface the client uses to reach its backend for users, documents,
 * folders, invites, document groups, signatures and stamps, teams, consents, devices and feedback.
 * Retrofit builds each request from the annotations, filling path placeholders, query parameters,
 * headers and bodies from the arguments. The RxJava 2 adapter wraps each request as an Observable,
 * Single or Completable that sends it only when subscribed. Methods returning
 * Response<ResponseBody> hand any status code to the caller as a value, while typed results and
 * Completable turn a non-2xx reply into an error. Several endpoints appear twice with different Rx
 * types or bodies, so callers pick the variant that matches how they consume the result.
 */
package api

import com.meltadex.network.body.account_delete.DeleteAccountBody
import com.meltadex.network.body.account_delete.ValidatePasswordBody
import com.meltadex.network.body.consent.ElectronicConsentBody
import com.meltadex.network.body.contacts.UserAvatarBody
import com.meltadex.network.body.contacts.UserContactBody
import com.meltadex.network.body.d_groups.ChangeInviteBody
import com.meltadex.network.body.d_groups.DocumentGroupAuthPutBody
import com.meltadex.network.body.d_groups.DocumentGroupPutTemplatesBody
import com.meltadex.network.body.d_groups.InvitePutBody
import com.meltadex.network.body.document.DeleteDocumentsBody
import com.meltadex.network.body.document.DocumentDuplicateBody
import com.meltadex.network.body.document.MoveDocumentsBody
import com.meltadex.network.body.document.PasswordRequestBody
import com.meltadex.network.body.document.RecipientsData
import com.meltadex.network.body.document.RenameDocumentBody
import com.meltadex.network.body.document.RoutingDetailBody
import com.meltadex.network.body.document.UploadDocumentResponse
import com.meltadex.network.body.document.metadata.MetadataBody
import com.meltadex.network.body.document.metadata.tools.ToolsBody
import com.meltadex.network.body.email.EmailBody
import com.meltadex.network.body.email_change.EmailChangeBody
import com.meltadex.network.body.folder.CreateFolderBody
import com.meltadex.network.body.invites.DeclineGroupInviteBody
import com.meltadex.network.body.invites.DeclineInviteBody
import com.meltadex.network.body.invites.DocGroupFreeFormInvitesBody
import com.meltadex.network.body.invites.DocumentFreeFormInvitesBody
import com.meltadex.network.body.invites.DocumentInviteBody
import com.meltadex.network.body.invites.ForwardInviteRequestBody
import com.meltadex.network.body.invites.Signer
import com.meltadex.network.body.invites.v2.InviteSignersBodyV2
import com.meltadex.network.body.signature.SignatureV2Body
import com.meltadex.network.body.stats.AppsFlyerBody
import com.meltadex.network.body.survey.SurveyAnswersBody
import com.meltadex.network.body.teams.InviteToTeamBody
import com.meltadex.network.body.user.UserInfoBody
import com.meltadex.network.responses.DraftResponse
import com.meltadex.network.responses.IdResponse
import com.meltadex.network.responses.RecentEmailsResponse
import com.meltadex.network.responses.account_delete.CheckMarketPlaceResponse
import com.meltadex.network.responses.account_delete.DeleteAccountInformationResponse
import com.meltadex.network.responses.account_delete.TimeStampResponse
import com.meltadex.network.responses.account_delete.ValidatePasswordResponse
import com.meltadex.network.responses.consent.ElectronicConsentCreationResponse
import com.meltadex.network.responses.consent.ElectronicConsentResponse
import com.meltadex.network.responses.consent.ElectronicConsentUpdateResponse
import com.meltadex.network.responses.contacts.UserAvatarData
import com.meltadex.network.responses.contacts.UserContactsData
import com.meltadex.network.responses.d_groups.DocumentGroupInvites
import com.meltadex.network.responses.d_groups.DocumentGroupPendingInvitesData
import com.meltadex.network.responses.d_groups.DocumentGroups
import com.meltadex.network.responses.d_groups.MergedDocGroupAuth
import com.meltadex.network.responses.d_groups.PendingGroupInfo
import com.meltadex.network.responses.d_groups.SignFreeFormInviteBody
import com.meltadex.network.responses.d_groups.SingleGroup
import com.meltadex.network.responses.document.Attachment
import com.meltadex.network.responses.document.CreateTemplateResponse
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.DocumentUpdateResponse
import com.meltadex.network.responses.document.DuplicateResponse
import com.meltadex.network.responses.email_change.ChangeEmailStatus
import com.meltadex.network.responses.email_change.EmailChangeStatus
import com.meltadex.network.responses.folders.CreateFolderResponse
import com.meltadex.network.responses.folders.Folder
import com.meltadex.network.responses.folders.Search
import com.meltadex.network.responses.folders.SharedFolders
import com.meltadex.network.responses.history.HistoryEvent
import com.meltadex.network.responses.integration.pdf_filler.DratavoDocumentConversionResult
import com.meltadex.network.responses.signature.SignatureV2Response
import com.meltadex.network.responses.signing_link.Link
import com.meltadex.network.responses.survey.SurveyResponse
import com.meltadex.network.responses.teams.TeamDetailedInfo
import com.meltadex.network.responses.tos.TosAgreement
import com.meltadex.network.responses.user.RegistrationSource
import com.meltadex.network.responses.user.SocialiteInfo
import com.meltadex.network.responses.user.UpdateUserResponse
import com.meltadex.network.responses.user.User

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Paths starting with a slash resolve from the host root and drop any path in the base URL, while
 * the others are appended to it; with a base URL ending in /a/, "user" goes to /a/user but
 * "/user/deleteaccount" goes to /user/deleteaccount.
 */
interface ApiService {

    /**
     * The Boolean is rendered with toString, so the query reads refresh=true or refresh=false. The
     * User is decoded from a 2xx body, and a non-2xx reply ends the Observable with an
     * HttpException instead.
     */
    @GET("user")
    fun getUser(@Query("refresh") isRefreshing: Boolean): Observable<User>

    /**
     * Same request as getUser, but the Authorization header is set from the argument exactly as
     * given, so the caller must supply the full value, including any scheme prefix.
     */
    @GET("user")
    fun getUserWithAuthorization(
        @Header("Authorization") authorization: String,
        @Query("refresh") isRefreshing: Boolean
    ): Observable<User>

    /**
     * The Single emits the decoded UpdateUserResponse once, or errors on a failed request or a
     * non-2xx status.
     */
    @PUT("user")
    fun updateUser(@Body body: UserInfoBody): Single<UpdateUserResponse>

    /**
     * A Kotlin call with no argument sends limit=50 because Kotlin fills in the default before
     * Retrofit sees the value. Java callers must pass the limit explicitly.
     */
    @GET("user/valmelix")
    fun getGroups(@Query("limit") limit: Int = 50): Observable<DocumentGroups>

    @GET("document/{id}/history")
    fun getDocumentHistory(@Path("id") documentId: String): Observable<List<HistoryEvent>>

    /**
     * Absolute path, so any path segment in the base URL is ignored; deleteAccount and
     * validatePassword both rely on this.
     */
    @POST("/user/deleteaccount")
    fun deleteAccount(@Body body: DeleteAccountBody): Observable<TimeStampResponse>

    @POST("/user/validatepassword")
    fun validatePassword(@Body body: ValidatePasswordBody): Observable<ValidatePasswordResponse>

    /**
     * The static email=disable query stays in the URL and in_person_signing is appended after it.
     * A null inPersonSigning omits that parameter, leaving document/{id}/invite?email=disable;
     * true gives ?email=disable&in_person_signing=true. The id must be non-null when the request
     * is built, because Retrofit rejects a null path value.
     */
    @POST("document/{id}/invite?email=disable")
    fun sendDocumentInvite(
        @Path("id") id: String?,
        @Body body: DocumentInviteBody,
        @Query("in_person_signing") inPersonSigning: Boolean?
    ): Single<Response<ResponseBody>>

    /**
     * The body comes first in the parameter list, but Retrofit binds arguments by annotation, not
     * position. extraPath fills a single path segment, so a slash inside it is percent-encoded
     * rather than starting a new segment.
     */
    @POST("document/{docId}/email2/{extraPath}")
    fun sendDocumentEmail(
        @Body body: EmailBody,
        @Path("docId") docId: String?,
        @Path("extraPath") extraPath: String
    ): Observable<Response<ResponseBody>>

    /**
     * type=collapsed is always sent, and skip_certificate is added only when non-null. Wrapping
     * the result in Response lets the caller read the status and headers even when the reply is
     * not 2xx.
     */
    @GET("document/{documentId}/download?type=collapsed")
    fun downloadCollapsedDocument(
        @Path("documentId") documentId: String,
        @Query("skip_certificate") skipCertificate: String?
    ): Observable<Response<ResponseBody>>

    @GET("surveys/{formId}/questions")
    fun getSurveyQuestions(@Path("formId") formId: String): Observable<SurveyResponse>

    @POST("surveys/{formId}/answers")
    fun submitSurveyAnswers(@Body body: SurveyAnswersBody, @Path("formId") formId: String): Observable<Response<ResponseBody>>

    @PUT("invite/{id}/cancel")
    fun cancelInvite(@Path("id") contractId: String): Observable<Response<ResponseBody>>

    @PUT("invite/{id}/resend")
    fun resendInvite(@Path("id") inviteId: String): Observable<Response<ResponseBody>>

    @DELETE
    fun cancelDocumentInProgress(
        @Url link: String,
        @Header("Authorization") sessionToken: String
    ): Observable<Response<ResponseBody>>

    @GET("team/{id}")
    fun getTeam(@Path("id") teamId: String): Observable<TeamDetailedInfo>

    /**
     * This path is relative, whereas getInitials and createSignature use the absolute /api/v2/...;
     * the two forms reach the same place only when the base URL has no path of its own. The page
     * number is sent as decimal text.
     */
    @GET("api/v2/users/signatures")
    fun getSignatures(@Query("page") page: Int): Observable<SignatureV2Response>

    @GET("/api/v2/users/initials")
    fun getInitials(@Query("page") page: Int): Observable<SignatureV2Response>

    /**
     * Stamps live under /v2/stamps rather than the /api/v2/users prefix, yet they share
     * SignatureV2Response and SignatureV2Body with signatures and initials.
     */
    @GET("/v2/stamps")
    fun getStamps(@Query("page") page: Int): Observable<SignatureV2Response>

    @POST("/api/v2/users/signatures")
    fun createSignature(@Body createSignature: SignatureV2Body): Observable<IdResponse>

    /**
     * Posts to /v2/stamps, the same collection that getStamps pages through and deleteStamp
     * removes items from.
     */
    @POST("/v2/stamps")
    fun createSignatureV2(@Body createSignature: SignatureV2Body): Observable<IdResponse>

    /**
     * Each update PUTs a full SignatureV2Body to the item's own path and decodes an IdResponse;
     * the id argument is percent-encoded into its segment.
     */
    @PUT("/api/v2/users/signatures/{signatureUniqueId}")
    fun updateSignature(@Body updateSignature: SignatureV2Body, @Path("signatureUniqueId") signatureId: String): Observable<IdResponse>

    @PUT("/api/v2/users/initials/{initialsUniqueId}")
    fun updateInitials(@Body updateSignature: SignatureV2Body, @Path("initialsUniqueId") signatureUniqueId: String): Observable<IdResponse>

    @PUT("/v2/stamps/{stampId}")
    fun updateStamp(@Body updateSignature: SignatureV2Body, @Path("stampId") stampUniqueId: String): Observable<IdResponse>

    /**
     * Deletes return Response, so a non-2xx status reaches the caller as a value rather than as an
     * error.
     */
    @DELETE("/api/v2/users/signatures/{signatureUniqueId}")
    fun deleteSignature(@Path("signatureUniqueId") signatureId: String): Observable<Response<ResponseBody>>

    @DELETE("/api/v2/users/initials/{initialsUniqueId}")
    fun deleteUserInitials(@Path("initialsUniqueId") initialsId: String): Observable<Response<ResponseBody>>

    @DELETE("/v2/stamps/{stampId}")
    fun deleteStamp(@Path("stampId") stampId: String): Observable<Response<ResponseBody>>

    /**
     * The two ids fill separate segments, and the Single emits the raw Response whatever its
     * status.
     */
    @POST("document/{document_id}/invite/decline/{invite_id}")
    fun declineDocumentInvite(@Path("document_id") documentId: String, @Path("invite_id") inviteId: String,
                              @Body body: DeclineInviteBody): Single<Response<ResponseBody>>

    @PUT("document/{document_id}/invite/reassign/{invite_id}")
    fun reassignInvite(@Path("document_id") documentId: String, @Path("invite_id") inviteId: String,
                       @Body body: ForwardInviteRequestBody): Single<Response<ResponseBody>>

    @POST("documentgroup/{groupId}/groupinvite/{inviteId}/cancelinvite")
    fun cancelGroupInvite(@Path("groupId") groupId: String, @Path("inviteId") inviteId: String): Observable<Response<ResponseBody>>

    /**
     * The map is serialized as the request body by the configured converter, with its keys and
     * values passed through unchanged.
     */
    @POST("documentgroup/{groupId}/groupinvite/{inviteId}/resendinvites")
    fun resendGroupInvites(@Path("groupId") groupId: String, @Path("inviteId") inviteId: String, @Body body: Map<String, String>): Observable<Response<ResponseBody>>

    /**
     * A single attachment id is addressed, but the body is decoded as a list of Attachment.
     */
    @GET("document/{docId}/attachment/{attachmentId}")
    fun getAttachment(
        @Path("docId") docId: String,
        @Path("attachmentId") attachmentId: String
    ): Observable<List<Attachment>>

    /**
     * Absolute path /user/folder; createFolder below posts to /folder instead and decodes a
     * different response type.
     */
    @POST("/user/folder")
    fun createFolderUser(@Body body: CreateFolderBody): Single<IdResponse>

    /**
     * The map becomes the PUT body, and folderId fills the {uniqueFolderId} placeholder.
     */
    @PUT("/user/folder/{uniqueFolderId}")
    fun updateUserFolder(
        @Path("uniqueFolderId") folderId: String,
        @Body body: Map<String, String>
    ): Observable<IdResponse>


    @DELETE("v2/trash")
    fun deleteTrash(): Observable<Response<ResponseBody>>

    @DELETE("folder/{id}")
    fun deleteFolder(
        @Path("id") folderId: String
    ): Observable<Response<ResponseBody>>

    /**
     * Moving a folder is a POST whose map body carries the move details, and the raw Response is
     * returned.
     */
    @POST("folder/{id}/move")
    fun moveFolder(
        @Path("id") folderId: String,
        @Body body: Map<String, String>
    ): Observable<Response<ResponseBody>>

    /**
     * Absolute path with a list body, so several documents move into one folder in a single
     * request; an empty list is still sent.
     */
    @PUT("/folder/{folder_unique_id}/documents")
    fun moveDocumentsToFolder(
        @Path("folder_unique_id") folderId: String,
        @Body body: List<MoveDocumentsBody>
    ): Observable<Response<ResponseBody>>

    @HTTP(method = "DELETE", path = "documents", hasBody = true)
    fun deleteDocuments(
        @Body body: List<DeleteDocumentsBody>
    ): Observable<Response<ResponseBody>>

    /**
     * The body maps keys to Booleans, and requestId fills the path.
     */
    @PUT("team/{requestId}/request")
    fun updateTeamRequest(
        @Path("requestId") requestId: String,
        @Body body: Map<String, Boolean>
    ): Observable<Response<ResponseBody>>

    /**
     * Here limit and offset are Strings, unlike getFolder's Ints. Any null query is left out of
     * the URL, so with all six nullable values null only subfolder-data,
     * include_documents_subfolders and with_team_documents are sent; the last defaults to true.
     */
    @GET("folder")
    fun getFolders(
        @Query("limit") limit: String?,
        @Query("offset") offset: String?,
        @Query("sortby") sortBy: String?,
        @Query("order") order: String?,
        @Query("filters") filters: String?,
        @Query("filter-values") filterValues: String?,
        @Query("subfolder-data") subfolderData: Boolean,
        @Query("include_documents_subfolders") includeDocumentsSubfolders: String,
        @Query("with_team_documents") withTeamDocuments: Boolean = true
    ): Observable<Folder>

    /**
     * Sends with_team_documents=true unless the caller passes false.
     */
    @GET("user/{userId}/shared_with_me")
    fun getFoldersSharedWithUser(
        @Path("userId") userId: String,
        @Query("with_team_documents") withTeamDocuments: Boolean = true
    ): Observable<SharedFolders>

    /**
     * The fully qualified return type names the same Folder class imported above.
     * exclude_documents_relations is sent only when non-null.
     */
    @GET("folder/{id}")
    fun getFolder(
        @Path("id") parentId: String,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("sortby") sortBy: String?,
        @Query("order") order: String?,
        @Query("filters") filter: String?,
        @Query("filter-values") filterValues: String?,
        @Query("include_documents_subfolders") includeDocumentsSubfolders: String,
        @Query("exclude_documents_relations") excludeDocumentsRelations: Boolean?
    ): Observable<com.meltadex.network.responses.folders.Folder>

    /**
     * folder_id, limit, offset and search_key are dropped when null, while search_by and
     * consider_document_subfolder are always present.
     */
    @GET("search")
    fun searchFolder(
        @Query("folder_id") folderId: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search_key") searchKey: String?,
        @Query("search_by") searchBy: String,
        @Query("consider_document_subfolder") considerDocumentSubfolder: Boolean
    ): Observable<Search>

    /**
     * getDocumentAsync and getDocument issue the same GET. This one yields a Single, the other an
     * Observable that emits once and then completes.
     */
    @GET("/document/{doc_id}")
    fun getDocumentAsync(
        @Path("doc_id") docId: String
    ): Single<Document>

    @GET("/document/{doc_id}")
    fun getDocument(
        @Path("doc_id") docId: String
    ): Observable<Document>

    @FormUrlEncoded
    @POST("document/{documentUniqueId}/setting")
    fun updateDocumentSetting(
        @Path("documentUniqueId") docId: String,
        @Field("setting") value: String,
        @Field("setting_file_attachments") value2: String,
    ): Observable<Response<ResponseBody>>

    /**
     * A Completable discards the body; it completes on a 2xx reply and errors otherwise.
     */
    @PUT("document/{id}/template/routing/detail")
    fun updateRoutingDetail(
        @Path("id") id: String?,
        @Body body: RoutingDetailBody
    ): Completable

    /**
     * Single twin of updateElectronicConsent below; both PUT the same body type to the same path.
     */
    @PUT("/document/{doc_id}/field_invite/{invite_id}/electronic_consent/{consent_id}")
    fun updateElectronicConsentAsync(
        @Path("doc_id") docId: String,
        @Path("invite_id") inviteId: String,
        @Path("consent_id") consentId: String?,
        @Body body: ElectronicConsentBody
    ): Single<ElectronicConsentUpdateResponse>

    /**
     * Three actions on a field invite: cancel is a PUT on the document path, trigger is a bodyless
     * POST on the document path, and resend is a PUT under the belnezo path.
     */
    @PUT("document/{id}/fieldinvitecancel")
    fun cancelFieldInvite(@Path("id") id: String): Observable<Response<ResponseBody>>

    @POST("document/{id}/trigger_belnezo")
    fun triggerFieldInvite(@Path("id") id: String): Observable<Response<ResponseBody>>

    @PUT("belnezo/{id}/resend")
    fun resendFieldInvite(@Path("id") id: String): Observable<Response<ResponseBody>>


    @PUT("/document/{doc_id}/field_invite/{invite_id}/electronic_consent/{consent_id}")
    fun updateElectronicConsent(
        @Path("doc_id") docId: String,
        @Path("invite_id") inviteId: String,
        @Path("consent_id") consentId: String?,
        @Body body: ElectronicConsentBody
    ): Observable<ElectronicConsentUpdateResponse>

    /**
     * inviteId is nullable in the signature, but it fills a path segment, so it must be set when
     * the call is made.
     */
    @GET("/document/{doc_id}/field_invite/{invite_id}/electronic_consent/{consent_id}")
    fun getElectronicConsent(
        @Path("doc_id") docId: String,
        @Path("invite_id") inviteId: String?,
        @Path("consent_id") consentId: String
    ): Observable<ElectronicConsentResponse>

    /**
     * Both create calls POST with no body to the same path. This one decodes
     * ElectronicConsentResponse, while createElectronicConsentAsync decodes
     * ElectronicConsentCreationResponse.
     */
    @POST("/document/{doc_id}/field_invite/{invite_id}/electronic_consent")
    fun createElectronicConsent(
        @Path("doc_id") docId: String,
        @Path("invite_id") inviteId: String?
    ): Observable<ElectronicConsentResponse>

    @POST("/document/{doc_id}/field_invite/{invite_id}/electronic_consent")
    fun createElectronicConsentAsync(
        @Path("doc_id") docId: String,
        @Path("invite_id") inviteId: String?
    ): Single<ElectronicConsentCreationResponse>

    /**
     * unlockInvite and requestInvitePin send the same PasswordRequestBody type to sibling paths,
     * and neither returns data.
     */
    @POST("document/{docId}/invite/unlock")
    fun unlockInvite(
        @Path("docId") docId: String,
        @Body body: PasswordRequestBody
    ): Completable

    @POST("document/{docId}/invite/requestpin")
    fun requestInvitePin(
        @Path("docId") docId: String,
        @Body body: PasswordRequestBody
    ): Completable

    @GET("document/{docId}/attachment/{attachmentId}/download")
    fun downloadAttachmentAsync(
        @Path("docId") docId: String,
        @Path("attachmentId") attachmentId: String
    ): Single<ResponseBody>

    @GET("document/{docId}/attachment/{attachmentId}/download")
    fun downloadAttachment(
        @Path("docId") docId: String,
        @Path("attachmentId") attachmentId: String
    ): Observable<ResponseBody>

    @GET("/v2/internal/activation-application-category")
    fun getActivationApplicationCategory(): Single<RegistrationSource>

    /**
     * Completes on any 2xx reply; the response body is not read into a result.
     */
    @POST("/v2/document-groups/{groupId}/free-form-invites")
    fun createDocGroupFreeFormInvites(
        @Path("groupId") groupId: String,
        @Body body: DocGroupFreeFormInvitesBody
    ): Completable

    /**
     * The body precedes the path argument, which is harmless because binding is by annotation; the
     * PUT targets the relative v2/documents path.
     */
    @PUT("v2/documents/{doc_unique_id}")
    fun renameDocument(
        @Body body: RenameDocumentBody,
        @Path("doc_unique_id") documentId: String
    ): Observable<Response<ResponseBody>>

    /**
     * POST with a DeclineGroupInviteBody; the Single emits the raw Response whatever its status.
     */
    @POST("v2/document-groups/{group_id}/invites/{invite_id}/full-decline")
    fun declineGroupInviteFully(
        @Path("group_id") groupId: String,
        @Path("invite_id") inviteId: String,
        @Body body: DeclineGroupInviteBody
    ): Single<Response<ResponseBody>>

    @DELETE("field_invite/{id}")
    fun deleteFieldInvite(
        @Path("id") inviteStepId: String
    ): Observable<Response<ResponseBody>>

    /**
     * Map values may be null; how a null value appears in the body depends on the converter.
     */
    @POST("/template/{templateId}/copy")
    fun copyTemplate(
        @Path("templateId") templateId: String,
        @Body copyTemplate: Map<String, String?>
    ): Observable<CreateTemplateResponse>

    @POST("/template")
    fun createTemplate(
        @Body body: Map<String, String>
    ): Observable<IdResponse>

    /**
     * This is the same endpoint as sendGroupInvite below. This variant exposes the raw response,
     * while the other reports completion only.
     */
    @POST("documentgroup/{groupId}/groupinvite")
    fun createGroupInvite(@Path("groupId") groupId: String,
                          @Body signers: InvitePutBody): Observable<Response<ResponseBody>>

    @POST("documentgroup/{groupId}/groupinvite")
    fun sendGroupInvite(@Path("groupId") groupId: String,
                      @Body signers: InvitePutBody): Completable

    @Multipart
    @POST("document")
    fun uploadDocument(
        @Part file: MultipartBody.Part,
        @Part metadata: MultipartBody.Part,
        @Part preview: MultipartBody.Part,
    ): Observable<UploadDocumentResponse>

    @GET("recent/email")
    fun getRecentEmails(): Observable<RecentEmailsResponse>

    @GET("documentgroup/{groupId}/groupinvite/{groupInviteId}")
    fun getGroupInvite(@Path("groupId") groupId: String, @Path("groupInviteId") inviteId: String): Observable<DocumentGroupInvites>

    /**
     * id is nullable in the signature but fills a path segment, so it must be non-null when the
     * call runs.
     */
    @POST("tos/agreement/{id}/accept")
    fun acceptTosAgreement(
        @Path("id") id: String?
    ): Observable<TosAgreement>

    @GET("tos/agreement/last/status")
    fun getLastTosAgreementStatus(): Observable<TosAgreement>

    /**
     * Absolute /v2 paths; uploadAvatar below uses the relative v2/avatars, which matches these
     * only when the base URL has no path.
     */
    @GET("/v2/social-logins")
    fun getSocialLogins(): Observable<SocialiteInfo>

    @GET("/v2/avatars")
    fun getAvatars(): Observable<UserAvatarData>

    @DELETE("/v2/avatars")
    fun deleteAvatar(): Observable<Response<ResponseBody>>

    @PUT("v2/avatars")
    fun uploadAvatar(@Body userAvatarBody: UserAvatarBody): Observable<Response<ResponseBody>>

    /**
     * The argument named request fills {teamId}, and the invitation becomes the body.
     */
    @POST("team/{teamId}/request")
    fun inviteToTeam(@Path("teamId") request: String,
                     @Body invitation: InviteToTeamBody): Observable<Response<ResponseBody>>

    /**
     * The map is the whole request body, and the new entry's id comes back as an IdResponse.
     */
    @POST("team")
    fun createTeam(@Body team: Map<String, String>): Observable<IdResponse>

    @DELETE("team/{teamId}")
    fun deleteTeam(@Path("teamId") teamId: String): Observable<Response<ResponseBody>>

    @POST("team/{teamId}/shared/document/folder")
    fun createSharedFolderInTeam(@Path("teamId") folderNameEncoded: String): Observable<Response<ResponseBody>>

    @DELETE("team/{teamId}/user/{userId}")
    fun removeTeamUser(@Path("teamId") documentId: String, @Path("userId") teamId: String): Observable<Response<ResponseBody>>

    /**
     * Same path as deleteDocumentGroup plus an id query; for example, deleteGroup("g1", "i9")
     * sends DELETE documentgroup/g1?id=i9.
     */
    @DELETE("documentgroup/{groupId}")
    fun deleteGroup(
        @Path("groupId") groupId: String,
        @Query("id") inviteId: String
    ): Observable<Response<ResponseBody>>

    @DELETE("documentgroup/{groupId}")
    fun deleteDocumentGroup(@Path("groupId") groupId: String): Observable<Response<ResponseBody>>

    /**
     * Both ids fill absolute /v2 path segments, and the auth body is posted to unlock the step.
     */
    @POST("/v2/document-groups/{documentGroupId}/steps/{stepId}/unlock")
    fun unlockDocumentGroupStep(
        @Path("documentGroupId") documentGroupId: String,
        @Path("stepId") stepId: String,
        @Body body: DocumentGroupAuthPutBody
    ): Observable<Response<ResponseBody>>

    @POST("documentgroup")
    fun createDocumentGroup(@Body body: DocumentGroupPutTemplatesBody): Observable<IdResponse>

    @GET("v2/document-groups/{documentGroupId}/merged/open-signer-mode")
    fun getMergedDocGroupAuth(
        @Path("documentGroupId") id: String
    ): Observable<MergedDocGroupAuth>

    @POST("/v2/document-groups/{documentGroupId}/steps/{stepId}/requestpin")
    fun requestStepPin(
        @Path("documentGroupId") documentGroupId: String,
        @Path("stepId") stepId: String
    ): Observable<Response<ResponseBody>>

    @GET("/v2/users/email-change-requests")
    fun getEmailChangeRequests(): Observable<ChangeEmailStatus>

    /**
     * refresh=true is fixed in the path string, so every call asks for it.
     */
    @GET("/v2/seat-statuses?refresh=true")
    fun getSeatStatuses(): Observable<CheckMarketPlaceResponse>

    /**
     * A bodyless POST; the decoded EmailChangeStatus is emitted on success.
     */
    @POST("/v2/users/email-change-requests/resend")
    fun resendEmailChange(): Observable<EmailChangeStatus>

    /**
     * The SignFreeFormInviteBody is posted to the invite's sign action, and the raw Response is
     * emitted whatever its status.
     */
    @POST("/v2/document-groups/{groupId}/free-form-invites/{dgFreeFormInviteId}/sign")
    fun signFreeFormInvite(
        @Path("groupId") groupId: String,
        @Path("dgFreeFormInviteId") inviteId: String,
        @Body body: SignFreeFormInviteBody
    ): Single<Response<ResponseBody>>

    @GET("v2/document-groups/{groupId}")
    fun getPendingGroupInfo(
        @Path("groupId") groupId: String
    ): Observable<PendingGroupInfo>

    /**
     * The Signer object itself is the request body.
     */
    @POST("field_invite")
    fun createFieldInvite(@Body inviteSigner: Signer): Observable<Response<ResponseBody>>

    @GET("documentgroup/{groupId}")
    fun getGroup(@Path("groupId") groupId: String): Observable<SingleGroup>

    @GET("documentgroup/{groupId}/groupinvite/{inviteId}/pendingstepinvites")
    fun getPendingStepInvites(@Path("inviteId") inviteId: String,
                              @Path("groupId") groupId: String): Observable<DocumentGroupPendingInvitesData>

    /**
     * The three recipient updates, for a document group, a document group template and a template,
     * share the RecipientsData body and Completable result and differ only in path.
     */
    @PUT("/v2/document-groups/{id}/recipients")
    fun updateDocumentGroupRecipients(
        @Path("id") documentId: String?,
        @Body roleFields: RecipientsData
    ): Completable

    /**
     * A GET on the same path that deleteAccount POSTs to.
     */
    @GET("/user/deleteaccount")
    fun getDeleteAccountInformation(): Observable<DeleteAccountInformationResponse>


    /**
     * Absolute /folder, unlike createFolderUser's /user/folder; the map supplies the whole body.
     */
    @POST("/folder")
    fun createFolder(@Body folderName: Map<String, String>): Single<CreateFolderResponse>

    @POST("/link")
    fun createLink(@Body linkOptions: Map<String, String>): Observable<Link>

    /**
     * Posts to the singular email-change-request path, while the reads and resend above use
     * email-change-requests.
     */
    @POST("/v2/users/email-change-request")
    fun changeEmail(@Body body: EmailChangeBody): Observable<Response<ResponseBody>>

    /**
     * The Single emits the decoded contacts once; updateContacts replaces them with a PUT to the
     * same path.
     */
    @GET("/v2/contacts")
    fun getContacts(): Single<UserContactsData>

    @PUT("/v2/contacts")
    fun updateContacts(@Body body: UserContactBody): Observable<Response<ResponseBody>>

    /**
     * Registers a device with a PUT whose map is the body; the Completable only signals the
     * outcome.
     */
    @PUT("v2/devices")
    fun registerDevice(@Body body: Map<String, String>): Completable

    @HTTP(method = "DELETE", path = "/v2/devices/revoke", hasBody = true)
    fun revokeDevices(@Body body: Map<String, String>): Observable<Response<ResponseBody>>

    /**
     * Only the file part is required. Each nullable RequestBody that is null is skipped and left
     * out of the request. Each part's name comes from its annotation string, not from the Kotlin
     * parameter name, and its Content-Type comes from the RequestBody's media type.
     */
    @Multipart
    @POST("document/{id}/attachment")
    fun uploadAttachment(
            @Path("id") documentId: String,
            @Part file: MultipartBody.Part,
            @Part("line_height") fileLineHeight: RequestBody?,
            @Part("page_number") fileLabel: RequestBody?,
            @Part("font") fileFont: RequestBody?,
            @Part("size") fileRadio: RequestBody?,
            @Part("role_id") fileTool: RequestBody?,
            @Part("x") position: RequestBody?,
            @Part("y") size: RequestBody?,
            @Part("width") roleId: RequestBody?,
            @Part("height") inviteId: RequestBody?,
            @Part("document_id") minimumSize: RequestBody?,
            @Part("field_id") maximumSize: RequestBody?
    ): Single<Attachment>

    @PUT("/v2/document-group-templates/{id}/recipients")
    fun updateDocumentGroupTemplateRecipients(
            @Path("id") templateId: String?,
            @Body roleFields: RecipientsData
    ): Completable

    @PUT("/v2/templates/{id}/recipients")
    fun updateTemplateRecipients(
            @Path("id") templateId: String?,
            @Body roleFields: RecipientsData
    ): Completable

    /**
     * Same path as inviteToDocument, and as sendDocumentInvite without its email=disable query;
     * the body type decides which payload the server receives.
     */
    @POST("document/{docId}/invite")
    fun inviteSignersV2(
            @Path("docId") documentId: String,
            @Body body: InviteSignersBodyV2
    ): Completable

    /**
     * This is a POST to the same path that getFieldInviteDraft reads with GET.
     */
    @POST("/document/{documentUniqueId}/field-invites/{actionBelneZoUniqueId}/draft")
    fun updateFieldInviteDraft(
            @Path("documentUniqueId") documentId: String,
            @Path("actionBelneZoUniqueId") inviteId: String,
            @Body body: ToolsBody
    ): Single<Response<ResponseBody>>


    /**
     * Three ids fill their named segments, and the ChangeInviteBody is posted to the step's update
     * action.
     */
    @POST("documentgroup/{groupId}/groupinvite/{inviteId}/invitestep/{inviteStepId}/update")
    fun updateGroupInviteStep(
            @Path("groupId") groupId: String,
            @Path("inviteId") inviteId: String,
            @Path("inviteStepId") inviteStepId: String,
            @Body body: ChangeInviteBody
    ): Observable<Response<ResponseBody>>

    @POST("/api/v2/users/initials")
    fun createInitials(@Body createInitials: SignatureV2Body): Observable<IdResponse>

    /**
     * updateDocumentTools and updateDocumentMetadata PUT to the same document path with different
     * body types, ToolsBody and MetadataBody, and both decode DocumentUpdateResponse.
     */
    @PUT("document/{id}")
    fun updateDocumentTools(
            @Path("id") documentId: String,
            @Body mobileVersionDocumentUpdateBody: ToolsBody
    ): Single<DocumentUpdateResponse>

    @GET("/document/{documentUniqueId}/field-invites/{actionBelneZoUniqueId}/draft")
    fun getFieldInviteDraft(
            @Path("documentUniqueId") documentId: String,
            @Path("actionBelneZoUniqueId") inviteId: String
    ): Observable<DraftResponse>

    @POST("/v2/appsflyer")
    fun sendAppsFlyerStats(@Body appsFlyerBody: AppsFlyerBody): Observable<Response<ResponseBody>>

    /**
     * docId must be non-null when the call runs, because it fills a path segment; map values may
     * be null.
     */
    @POST("/document/{docId}/payment")
    fun createPayment(
        @Path("docId") docId: String?,
        @Body body: Map<String, String?>
    ): Observable<Response<ResponseBody>>

    @PUT("document/{id}")
    fun updateDocumentMetadata(
            @Path("id") documentId: String,
            @Body mobileVersionDocumentUpdateBody: MetadataBody
    ): Single<DocumentUpdateResponse>

    /**
     * The trailing comma after the body parameter is allowed Kotlin syntax and adds no argument.
     */
    @POST("/v2/document/{doc_uid}/copy")
    fun duplicateDocument(
        @Path("doc_uid") docId: String,
        @Body body: DocumentDuplicateBody,
    ): Observable<DuplicateResponse>

    /**
     * The Int project id is written into the path as its decimal string, for example 42 gives
     * dratavo/projects/42/convert.
     */
    @POST("dratavo/projects/{projectId}/convert")
    fun convertDratavoProject(
        @Path("projectId") projectId: Int
    ): Observable<DratavoDocumentConversionResult>

    /**
     * Posts a DocumentFreeFormInvitesBody to the shared invite path; the Completable ignores the
     * reply body.
     */
    @POST("document/{id}/invite")
    fun inviteToDocument(
            @Path("id") documentId: String,
            @Body body: DocumentFreeFormInvitesBody
    ): Completable

    @POST
    fun sendFeedback(
        @Url baseUrl: String,
        @HeaderMap params: Map<String, String>,
        @Body formData: Map<String, String>,
        @Query("action") action: String = "submitReview"
    ): Observable<Response<ResponseBody>>

    // Status code and message pair, defaulting to a successful empty response.
    data class ResponseStub(private val code: Int = 200, private val message: String = "")
}
