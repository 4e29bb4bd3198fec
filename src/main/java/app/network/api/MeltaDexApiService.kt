/*
 * Turns app-level requests into calls on two injected clients, api and authService, building
 * request bodies, query maps and multipart parts from plain arguments. Almost every call's Rx
 * source is handed to a guard method inherited from RetryWrapper, which is built with the
 * ErrorMapper given to the constructor. The guard chosen (plain, auth, retry, single-result or
 * completable) decides whether the caller gets an Observable, Single or Completable. The class
 * holds no mutable state of its own, so its methods can be called in any order and from any
 * caller. A few methods decide outcomes locally: getFolder and findFolder fail at once for the id
 * "-1", putGroupTemplates emits nothing for an empty selection, and getDeviceInfo maps response
 * codes itself.
 */
package app.network.api

import api.ApiService
import com.meltadex.network_core.ApiException
import app.errors3.ErrorMapper
import app.errors3.RetryWrapper
import document4.NamedKey
import app.errors2.UnprocessableError
import app.media.DateFormatter
import com.meltadex.network.body.account_delete.DeleteAccountBody
import com.meltadex.network.body.account_delete.ValidatePasswordBody
import com.meltadex.network.body.auth.ResetPasswordBody
import com.meltadex.network.body.consent.ElectronicConsentBody
import com.meltadex.network.responses.consent.ElectronicConsentResponse
import com.meltadex.network.body.contacts.UserAvatarBody
import com.meltadex.network.body.contacts.UserContactBody
import com.meltadex.network.body.d_groups.ChangeInviteBody
import com.meltadex.network.body.d_groups.DocumentGroupAuthPutBody
import com.meltadex.network.body.d_groups.DocumentGroupPutTemplatesBody
import com.meltadex.network.body.d_groups.DocumentIdBody
import com.meltadex.network.body.d_groups.InviteEmail
import com.meltadex.network.body.d_groups.InvitePutBody
import com.meltadex.network.body.d_groups.SelectedGroupDocumentBody
import com.meltadex.network.body.d_groups.UpdateInviteActionAttribute
import com.meltadex.network.body.document.DeleteDocumentsBody
import com.meltadex.network.body.document.DocumentDuplicateBody
import com.meltadex.network.body.document.MoveDocumentsBody
import com.meltadex.network.body.document.PasswordRequestBody
import com.meltadex.network.body.document.RecipientsData
import com.meltadex.network.body.document.RenameDocumentBody
import com.meltadex.network.body.document.RoutingDetailBody
import com.meltadex.network.body.document.RoutingDetailData
import com.meltadex.network.body.document.metadata.MetadataBody
import com.meltadex.network.body.document.metadata.tools.AttachmentToolBody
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
import com.meltadex.network.body.survey.AnswerBody
import com.meltadex.network.body.survey.SurveyAnswersBody
import com.meltadex.network.body.teams.InviteToTeamBody
import com.meltadex.network.body.user.UserInfoBody
import com.meltadex.network.responses.DraftResponse
import com.meltadex.network.responses.IdResponse
import com.meltadex.network.responses.contacts.UserAvatarData
import com.meltadex.network.responses.contacts.UserContactsData
import com.meltadex.network.responses.d_groups.DocumentGroupInvites
import com.meltadex.network.responses.d_groups.DocumentGroupPendingInvitesData
import com.meltadex.network.responses.d_groups.MergedDocGroupAuth
import com.meltadex.network.responses.d_groups.SignFreeFormInviteBody
import com.meltadex.network.responses.d_groups.SingleGroup
import com.meltadex.network.responses.document.Attachment
import com.meltadex.network.responses.document.CreateTemplateResponse
import com.meltadex.network.responses.document.DocumentUpdateResponse
import com.meltadex.network.responses.document.DuplicateResponse
import com.meltadex.network.responses.document.Role
import com.meltadex.network.responses.document.Sign
import com.meltadex.network.responses.email_change.ChangeEmailStatus
import com.meltadex.network.responses.email_change.EmailChangeStatus
import com.meltadex.network.responses.folders.CreateFolderResponse
import com.meltadex.network.responses.folders.Folder
import com.meltadex.network.responses.folders.Search
import com.meltadex.network.responses.survey.AnswerOption
import com.meltadex.network.responses.survey.AnswerOptionCheckbox
import com.meltadex.network.responses.survey.AnswerOptionText
import com.meltadex.network.responses.survey.SurveyResponse
import com.meltadex.network.responses.tos.TosAgreement
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import java.io.File

/**
 * errorMapper goes only to the RetryWrapper superclass and is not stored here. authService is used
 * by registration, password reset, forgot-password, the email check, activateAccount, logout and
 * uploadAvatarFile, and api is used by every other method.
 */
class MeltaDexApiService(
    errorMapper: ErrorMapper,
    private val authService: UserApi,
    private val api: ApiService,
) : RetryWrapper(errorMapper) {

    companion object

    /**
     * The name may be null and is put into the map unchanged under document_name. The document id
     * travels as a separate argument, not in the map.
     */
    fun createTemplate(documentID: String, name: String?): Observable<CreateTemplateResponse> {
        val params = mapOf("document_name" to name)

        return guardObservable(api.copyTemplate(documentID, params))
    }

    /**
     * Only the new name goes in the body, and the id of the source document is a separate
     * argument.
     */
    fun duplicateDocument(id: String, name: String): Observable<DuplicateResponse> {
        val params = DocumentDuplicateBody(documentName = name)

        return guardObservable(api.duplicateDocument(id, params))
    }

    /**
     * payment defaults to "credit_card" when the caller omits it. All other values may be null and
     * stay null in the map.
     */
    fun createPayment(
        documentId: String?,
        amount: Float?,
        currency: String?,
        paymentRequestId: String?,
        source: String?,
        payment: String = "credit_card",
    ): Observable<Boolean> {
        // amount is turned into text with Float.toString, so 12.5f is sent as "12.5" and 10f as
        // "10.0". A null amount leaves a null value under "amount".
        val params =
            mapOf(
                "amount" to amount?.toString(),
                "currency" to currency,
                "payment_method" to payment,
                "payment_request_id" to paymentRequestId,
                "source" to source,
            )

        return guardAuthObservable(api.createPayment(documentId, params))
    }

    /**
     * The ToolsBody is sent unchanged. Unlike updateFieldInviteDraft, which takes the same body
     * type, this uses guardSingle and yields the server's DocumentUpdateResponse instead of a
     * Boolean.
     */
    fun updateDocumentTools(
        docId: String,
        tools: ToolsBody,
    ): Single<DocumentUpdateResponse> {
        return guardSingle(api.updateDocumentTools(docId, tools))
    }

    /**
     * Same shape as updateDocumentTools, but it carries a MetadataBody for the same document id.
     */
    fun updateDocumentMetadata(docId: String, data: MetadataBody): Single<DocumentUpdateResponse> {
        return guardSingle(api.updateDocumentMetadata(docId, data))
    }

    /**
     * Takes the same ToolsBody as updateDocumentTools but addresses an invite and signature pair,
     * and it reports only a Boolean through guardAuthSingle.
     */
    fun updateFieldInviteDraft(
        inviteId: String,
        signatureId: String,
        params: ToolsBody,
    ): Single<Boolean> = guardAuthSingle(api.updateFieldInviteDraft(inviteId, signatureId, params))

    /**
     * The caller supplies the timestamp. declineGroupInvite, updateGroupAuth and the consent
     * methods instead stamp their bodies with DateFormatter.instance.nowSeconds().
     */
    fun signFreeFormInvite(
        inviteId: String,
        userId: String,
        timestamp: Long,
    ): Single<Boolean> {
        val body = SignFreeFormInviteBody(timestamp)
        return guardAuthSingle(api.signFreeFormInvite(inviteId, userId, body))
    }

    /**
     * The return type comes from guardAuthObservable. stepId and email may be null and are placed
     * positionally into AppsFlyerBody as userId, stepId, email.
     */
    fun trackAppsFlyer(
        userId: String,
        stepId: String?,
        email: String?,
    ) = guardAuthObservable(
        api.sendAppsFlyerStats(
            AppsFlyerBody(
                userId,
                stepId,
                email,
            ),
        ),
    )

    /**
     * Both keys are always present in the map. createFolderUser sends a typed CreateFolderBody
     * instead and is wrapped with guardSingleResult.
     */
    fun createFolder(
        name: String,
        parentId: String,
    ): Single<CreateFolderResponse> {
        val params =
            mapOf(
                "name" to name,
                "parent_id" to parentId,
            )

        return guardSingle(api.createFolder(params))
    }

    /**
     * Sends a prepared UserAvatarBody. uploadAvatarFile is the variant that streams a file from
     * disk.
     */
    fun updateAvatar(body: UserAvatarBody) = guardAuthObservable(
        api.uploadAvatar(body),
    )

    fun uploadAvatarFile(file: File): Single<ResponseBody> {
        // The text after the last dot of the path is taken, so "/a/photo.jpg" gives "jpg". A path
        // with no dot yields the whole path.
        val extension = file.path.substringAfterLast('.')
        // That text is used directly as the media type. toMediaTypeOrNull gives null when the text
        // does not parse as type/subtype, and the part is then built with a null content type.
        val fileBody = file.asRequestBody(extension.toMediaTypeOrNull())
        // The form field is named "file" and its filename is file.name, so the directory part of
        // the path is not sent.
        return guardSingle(authService.convertDocument(MultipartBody.Part.createFormData("file", file.name, fileBody)))
    }

    /**
     * link and sessionToken are forwarded unchanged. downloadAttachment and
     * cancelDocumentInProgress take the same pair.
     */
    fun getAttachments(link: String, sessionToken: String): Observable<List<Attachment>> {
        return guardObservable(api.getAttachment(link, sessionToken))
    }

    /**
     * guardSingleResult yields an OkHttp ResponseBody, and only its byte stream is passed on to
     * the subscriber.
     */
    fun downloadAttachment(link: String, sessionToken: String) =
        guardSingleResult(api.downloadAttachmentAsync(link, sessionToken))
            .map {
                // The caller receives an InputStream backed by the response and owns reading and
                // closing it.
                it.byteStream()
            }

    fun getMarketplaceStatus() = guardObservable(api.getSeatStatuses())

    fun getAccountStatus() = guardAuthObservable(api.deleteTrash())

    /**
     * The password string is passed as-is next to the step id, and the result is the guarded
     * Boolean stream.
     */
    fun updateDocumentStatus(
        stepId: String,
        documentPassword: String,
    ): Observable<Boolean> {
        return guardAuthObservable(api.requestStepPin(stepId, documentPassword))
    }

    /**
     * password and fieldInviteId may be null and go into the body unchanged together with the
     * caller's authType. The Completable only signals completion or an error.
     */
    fun requestDocumentPassword(
        documentId: String,
        password: String?,
        fieldInviteId: String?,
        authType: String,
    ): Completable {
        val body =
            PasswordRequestBody(
                authType = authType,
                fieldInviteId = fieldInviteId,
                password = password,
            )

        return guardCompletable(api.unlockInvite(documentId, body))
    }

    /**
     * Builds the same PasswordRequestBody with password forced to null and authType omitted, so
     * the body's default applies. This is the only method here wrapped by guardRetryCompletable.
     */
    fun sendDocumentPassword(
        stepId: String,
        fieldInviteId: String,
    ): Completable {
        val body =
            PasswordRequestBody(
                password = null, fieldInviteId = fieldInviteId,
            )

        return guardRetryCompletable(api.requestInvitePin(stepId, body))
    }

    /**
     * The new email and the current password go together in one EmailChangeBody.
     */
    fun changeEmail(
        email: String,
        password: String,
    ): Observable<Boolean> {
        val body = EmailChangeBody(email, password)

        return guardAuthObservable(api.changeEmail(body))
    }

    /**
     * All filters are optional and forwarded in order. The last argument is always the literal
     * "false". nested_search defaults to true here and is passed as a Boolean, while getFolder and
     * findFolder default it to false and send it as text.
     */
    fun getFolders(
        sort: String? = null,
        skip: String? = null,
        limit: String? = null,
        field_type: String? = null,
        event_type: String? = null,
        field_value: String? = null,
        nested_search: Boolean = true,
    ) = guardObservable(
        api.getFolders(
            sort,
            skip,
            limit,
            field_type,
            event_type,
            field_value,
            nested_search,
            "false",
        ),
    )

    /**
     * The email is wrapped in a one-entry map under "email" and sent through authService.
     */
    fun checkEmailRegistered(email: String) =
        guardObservable(
            authService.verifyUserEmail(mapOf("email" to email)),
        )

    /**
     * With a token, the "Bearer " prefix is added here, so callers pass the bare token; for
     * example, "abc" becomes "Bearer abc". With a null token the if-expression is null and the
     * elvis falls through to the plain getUser call.
     */
    fun getUser(
        token: String? = null,
        withSignForm: Boolean = false,
    ) = guardObservable(
        (
            if (token == null) {
                null
            } else {
                api.getUserWithAuthorization("Bearer $token", withSignForm)
            }
                ?: api.getUser(withSignForm)
            ),
    )

    fun getTerms(): Observable<TosAgreement> {
        return guardObservable(api.getLastTosAgreementStatus())
    }

    /**
     * The value under "accept" is the marketplace flag, so the map is typed Map<String, Boolean>,
     * and tosGuid is passed as a separate argument.
     */
    fun acceptTerms(tosGuid: String, isShouldHaveMarketplace: Boolean): Observable<Boolean> {
        val params = mapOf("accept" to isShouldHaveMarketplace)

        return guardAuthObservable(api.updateTeamRequest(tosGuid, params))
    }

    /**
     * Goes through authService and yields the raw ResponseBody rather than a parsed model.
     */
    fun resetPassword(
        email: String,
        password: String,
    ): Observable<ResponseBody> {
        val body = ResetPasswordBody(email, password)

        return guardObservable(authService.resetPassword(body))
    }

    /**
     * Sends only the email, in a one-entry map, through authService.
     */
    fun sendPasswordResetEmail(email: String): Observable<ResponseBody> {
        val params = mapOf("email" to email)

        return guardObservable(authService.forgotPassword(params))
    }

    /**
     * The token may be null and is forwarded unchanged.
     */
    fun getTosAgreement(token: String?): Observable<TosAgreement> {
        return guardObservable(api.acceptTosAgreement(token))
    }

    /**
     * Each field defaults to null and is passed positionally into UserInfoBody. updatePassword
     * calls the same updateUser endpoint with a different body.
     */
    fun updateUserInfo(
        firstName: String? = null,
        lastName: String? = null,
        address: String? = null,
        phone: String? = null,
    ) =
        guardSingle(api.updateUser(UserInfoBody(firstName, lastName, address, phone)))

    /**
     * Fills only the two password fields by name, so the profile fields take UserInfoBody's
     * defaults.
     */
    fun updatePassword(newPassword: String, oldPassword: String) =
        guardSingle(api.updateUser(UserInfoBody(newPassword = newPassword, currentPassword = oldPassword)))

    fun activateAccount(token: String) = guardAuthObservable(authService.confirmEmailChange(token))

    fun deleteAccount(reason: String) =
        guardObservable(
            api.deleteAccount(
                DeleteAccountBody(
                    region = reason,
                ),
            ),
        )

    fun validatePassword(password: String) = guardObservable(api.validatePassword(ValidatePasswordBody(password)))

    fun getDeleteAccountInfo() = guardObservable(api.getDeleteAccountInformation())

    fun logout(token: String) = guardAuthObservable(authService.deleteEmailChangeRequest(token))

    fun getDrataVoConversion(projectId: Int) = guardObservable(api.convertDratavoProject(projectId))

    fun getPendingGroupInfo(documentId: String) = guardObservable(api.getPendingGroupInfo(documentId))

    fun isLoggedIn() = guardAuthObservable(api.deleteAvatar())

    /**
     * The comparison decides which of two text slots in updateDocumentSetting receives type, and
     * the other slot gets an empty string. For EMAIL_ONLY_DOC_TO_ALL_PARTIES the type goes in the
     * third argument, and any other type goes in the second.
     */
    fun setEmailOnlyMode(
        id: String,
        type: String,
    ) = if (type == EmailAttachmentOption.EMAIL_ONLY_DOC_TO_ALL_PARTIES.label) {
        guardAuthObservable(api.updateDocumentSetting(id, "", type))
    } else {
        guardAuthObservable(api.updateDocumentSetting(id, type, ""))
    }

    fun confirmEmail(documentId: String, email: String) =
        guardAuthObservable(
            api.cancelGroupInvite(documentId, email),
        )

    fun getDocuments() = guardObservable(api.getGroups())

    fun getDocumentGroup(id: String): Observable<SingleGroup> {
        return guardObservable(api.getGroup(id))
    }

    fun getGroupInvites(documentId: String, groupId: String): Observable<DocumentGroupInvites> {
        return guardObservable(api.getGroupInvite(documentId, groupId))
    }

    fun getMergedDocGroupAuth(inviteId: String): Observable<MergedDocGroupAuth> {
        return guardObservable(api.getMergedDocGroupAuth(inviteId))
    }

    fun getSignerStatus(groupId: String, steId: String) = guardObservable(api.downloadAttachment(groupId, steId))

    /**
     * The decline time is read from DateFormatter.instance.nowSeconds() when this method runs, not
     * when the Single is subscribed. declineInvite sends the same value converted to text.
     */
    fun declineGroupInvite(inviteId: String, userId: String, reason: String): Single<Boolean> {
        val body = DeclineGroupInviteBody(reason, DateFormatter.instance.nowSeconds())

        return guardAuthSingle(api.declineGroupInviteFully(inviteId, userId, body))
    }

    fun deleteGroup(inviteId: String): Observable<Boolean> {
        return guardAuthObservable(api.triggerFieldInvite(inviteId))
    }

    fun cancelInvite(inviteId: String): Observable<Boolean> {
        return guardAuthObservable(api.cancelFieldInvite(inviteId))
    }

    fun deleteDocument(inviteId: String): Observable<Boolean> {
        return guardAuthObservable(api.cancelInvite(inviteId))
    }

    /**
     * Builds two maps for one sendFeedback call. The review content goes in queries, and the app
     * key and user id go in params, with language passed as its own argument.
     */
    fun sendAppReview(
        advice: String,
        rating: String,
        feedbackUserId: String,
        version: String,
        language: String,
        authHeader: String,
    ): Observable<Boolean> {
        // platform and app_id are fixed literals. date is the current time formatted by
        // DateFormatter.formatIsoDate, taken when this method runs.
        val queries =
            mapOf(
                "platform" to "android",
                "app_id" to "com.example.android",
                "version" to version,
                "review" to advice,
                "rating" to rating,
                "date" to DateFormatter.instance.formatIsoDate(System.currentTimeMillis()),
            )

        // authHeader is sent under "appKey" and the feedback user id under "userId".
        val params =
            mapOf(
                "appKey" to authHeader,
                "userId" to feedbackUserId,
            )

        return guardAuthObservable(api.sendFeedback(language, params, queries))
    }

    /**
     * The body bundles the token, the group id and the current time in seconds, and the invite and
     * step ids travel as separate arguments.
     */
    fun updateGroupAuth(inviteId: String, steId: String, token: String, groupId: String): Observable<Boolean> {
        val authBody = DocumentGroupAuthPutBody(token, groupId, DateFormatter.instance.nowSeconds())

        return guardAuthObservable(api.unlockDocumentGroupStep(inviteId, steId, authBody))
    }

    fun updateInvite(inviteId: String, inviteBody: InvitePutBody): Observable<Boolean> {
        return guardAuthObservable(api.createGroupInvite(inviteId, inviteBody))
    }

    /**
     * Takes the same InvitePutBody as updateInvite but is keyed by a group id and reports only
     * completion, through guardCompletable.
     */
    fun sendGroupInvite(groupId: String, inviteBody: InvitePutBody): Completable {
        return guardCompletable(api.sendGroupInvite(groupId, inviteBody))
    }

    /**
     * All emails go into one InviteToTeamBody, so a list of several emails still makes a single
     * request.
     */
    fun inviteUsersToTeam(teamId: String, emails: List<String>): Observable<Boolean> {
        val body = InviteToTeamBody(emails)

        return guardAuthObservable(api.inviteToTeam(teamId, body))
    }

    /**
     * nowSeconds() is converted to decimal text here, whereas declineGroupInvite passes it
     * unconverted.
     */
    fun declineInvite(inviteId: String, id: String, reason: String): Single<Boolean> {
        val body = DeclineInviteBody(reason, DateFormatter.instance.nowSeconds().toString())

        return guardAuthSingle(api.declineDocumentInvite(inviteId, id, body))
    }

    /**
     * documentId and withPin may be null and are forwarded unchanged. withPin defaults to null
     * when omitted.
     */
    fun inviteToDocument(documentId: String?, inviteBody: DocumentInviteBody, withPin: Boolean? = null): Single<Boolean> {
        return guardAuthSingle(
            api.sendDocumentInvite(
                documentId,
                inviteBody,
                withPin,
            ),
        )
    }

    fun updateUserContact(body: UserContactBody) = guardAuthObservable(api.updateContacts(body))

    /**
     * The list built below holds at most one element: the caller's authAction or nothing.
     */
    fun changeInviteAction(
        inviteId: String,
        stepID: String,
        id: String,
        reason: String?,
        action: InviteEmail,
        authAction: UpdateInviteActionAttribute?,
        token: String,
    ): Observable<Boolean> {
        val selectedAction = mutableListOf<UpdateInviteActionAttribute>()

        // authAction is kept when it carries authentication or when no reason is given. Examples:
        // reason "x" with authentication set gives [authAction]; reason "x" without authentication
        // gives []; a null reason with a null authAction gives [].
        if (authAction?.authentication != null || reason == null) {
            authAction?.let { selectedAction.add(it) }
        } else {
            // The list is still empty at this point, so clear() leaves it unchanged.
            selectedAction.clear()
        }

        // The reason may be null and is sent as-is next to the action, the selected list and the
        // token.
        val body = ChangeInviteBody(action, reason, selectedAction, token)
        return guardAuthObservable(api.updateGroupInviteStep(inviteId, stepID, id, body))
    }

    fun getSurvey(userId: String): Observable<SurveyResponse> {
        return guardObservable(api.getSurveyQuestions(userId))
    }

    /**
     * Checkbox and text answers are merged into one SurveyAnswersBody and sent with the uuid in a
     * single request.
     */
    fun submitSurveyAnswers(
        answersCheckbox: List<AnswerOptionCheckbox>,
        answersText: List<AnswerOptionText>,
        uuid: String,
    ): Observable<Boolean> {
        val answers = mutableListOf<AnswerBody>()
        // Both lists are converted with toAnsverBody, while submitSurveyAnswer converts its single
        // answer with toAnswerBody.
        val checkboxAnswers = answersCheckbox.map { it.toAnsverBody() }
        val textAnswers = answersText.map { it.toAnsverBody() }

        // Checkbox answers are added before text answers, so they come first in the body. Two
        // empty inputs still send a body with an empty list.
        answers.addAll(checkboxAnswers)
        answers.addAll(textAnswers)

        val body = SurveyAnswersBody(answers)

        return guardAuthObservable(api.submitSurveyAnswers(body, uuid))
    }

    /**
     * Sends a one-element list through the same submitSurveyAnswers endpoint and uuid as the bulk
     * version.
     */
    fun submitSurveyAnswer(answer: AnswerOption, uuid: String): Observable<Boolean> {
        val answers = mutableListOf<AnswerBody>()
        answers.add(answer.toAnswerBody())

        val body = SurveyAnswersBody(answers)

        return guardAuthObservable(api.submitSurveyAnswers(body, uuid))
    }

    fun getSharedFolders(stepId: String) = guardObservable(api.getFoldersSharedWithUser(stepId))

    /**
     * fieldInviteId and stepID are passed in that order.
     */
    fun getDraft(fieldInviteId: String, stepID: String): Observable<DraftResponse> {
        return guardObservable(api.getFieldInviteDraft(fieldInviteId, stepID))
    }

    /**
     * The folder name and parent id go in a typed body, and the result comes through
     * guardSingleResult.
     */
    fun createFolderUser(folderName: String, parentId: String) =
        guardSingleResult(
            api.createFolderUser(
                CreateFolderBody(folderName, parentId),
            ),
        )

    fun addSigner(signerBody: Signer): Observable<Boolean> {
        return guardAuthObservable(
            api.createFieldInvite(signerBody),
        )
    }

    /**
     * nested_search is sent as the text "true" or "false", while text_search stays a nullable
     * Boolean and is passed as-is.
     */
    fun getFolder(
        fieldID: String,
        sort: Int? = null,
        skip: Int? = null,
        fieldType: String? = null,
        eventType: String? = null,
        action: String? = null,
        fieldValue: String? = null,
        nested_search: Boolean = false,
        text_search: Boolean? = null,
    ): Observable<Folder> {
        // The id "-1" is rejected before any request. The UnprocessableError is emitted directly
        // and does not pass through guardObservable.
        if (fieldID == "-1") {
            return Observable.error(UnprocessableError())
        }
        return guardObservable(
            api.getFolder(
                fieldID,
                sort,
                skip,
                fieldType,
                eventType,
                action,
                fieldValue,
                nested_search.toString(),
                text_search,
            ),
        )
    }

    /**
     * Same request as getFolder, with the same "-1" rejection, but text search is always sent as
     * true and the caller cannot change it.
     */
    fun findFolder(
        fieldID: String,
        sort: Int? = null,
        skip: Int? = null,
        fieldType: String? = null,
        eventType: String? = null,
        action: String? = null,
        fieldValue: String? = null,
        nestedSearch: Boolean = false,
    ): Observable<Folder> {
        if (fieldID == "-1") {
            return Observable.error(UnprocessableError())
        }
        return guardObservable(
            api.getFolder(
                fieldID,
                sort,
                skip,
                fieldType,
                eventType,
                action,
                fieldValue,
                nestedSearch.toString(),
                true,
            ),
        )
    }

    fun cancelDocument(folderID: String) =
        guardAuthObservable(
            api.deleteFolder(
                folderID,
            ),
        )

    fun getRecentEmails() = guardObservable(api.getRecentEmails())

    /**
     * Arguments are reordered for searchFolder: ids, markedDate and createdDate come before query.
     */
    fun searchItems(
        query: String,
        documentIds: List<NamedKey>,
        ids: String? = null,
        markedDate: Int? = null,
        createdDate: Int? = null,
        search_document_name: Boolean = true,
    ): Observable<Search> {
        return guardObservable(
            api.searchFolder(
                ids,
                markedDate,
                createdDate,
                query,
                documentIds.joinToString(",") { it.name },
                search_document_name,
            ),
        )
    }

    fun getUserContacts(): Single<UserContactsData> {
        return guardSingle(api.getContacts())
    }

    fun getUserAvatar(): Observable<UserAvatarData> = guardObservable(api.getAvatars())

    fun getRegistrationSource() = guardSingle(api.getActivationApplicationCategory())

    /**
     * The single argument is sent under the key "name".
     */
    fun createGroup(participantsID: String) =
        guardObservable(
            api.createTeam(
                mapOf(
                    "name" to participantsID,
                ),
            ),
        )

    fun getGroupTeamInfo(id: String) = guardObservable(api.getTeam(id))

    fun leaveTeam(teamId: String) = guardAuthObservable(api.deleteTeam(teamId))

    fun requestTeamDocuments(teamId: String) = guardAuthObservable(api.createSharedFolderInTeam(teamId))

    fun removeTeamUser(teamId: String, userId: String) = guardAuthObservable(api.removeTeamUser(teamId, userId))

    fun verifyDocumentSignature(id: String) = guardAuthObservable(api.deleteGroup(id, id))

    /**
     * Sends a ready-made RoutingDetailBody to the same updateRoutingDetail endpoint for which
     * updateRoutingOrder builds one from roles.
     */
    fun setRoutingDetails(documentID: String, body: RoutingDetailBody): Completable {
        return guardCompletable(api.updateRoutingDetail(documentID, body))
    }

    /**
     * The body is forwarded unchanged and only completion or an error is reported. The two invite
     * methods that follow work the same way.
     */
    fun sendDocumentFreeFormInvites(documentId: String, inviteBody: DocumentFreeFormInvitesBody): Completable {
        return guardCompletable(api.inviteToDocument(documentId, inviteBody))
    }

    fun sendGroupFreeFormInvites(docGroupId: String, invites: DocGroupFreeFormInvitesBody): Completable {
        return guardCompletable(api.createDocGroupFreeFormInvites(docGroupId, invites))
    }

    fun inviteSignersV2(documentId: String, inviteBody: InviteSignersBodyV2): Completable {
        return guardCompletable(api.inviteSignersV2(documentId, inviteBody))
    }

    /**
     * Parameters arrive as stepId, documentId but are passed to the api as documentId, stepId.
     */
    fun getPendingInvites(stepId: String, documentId: String): Observable<DocumentGroupPendingInvitesData> {
        return guardObservable(api.getPendingStepInvites(documentId, stepId))
    }

    /**
     * Moves one item by sending its new parent under "parent_id". moveDocuments handles lists.
     */
    fun moveDocumentToFolder(documentId: String, newFolderId: String) =
        guardAuthObservable(
            api.moveFolder(
                documentId,
                mapOf("parent_id" to newFolderId),
            ),
        )

    /**
     * One MoveDocumentsBody is made per id, in list order, all in one request. An empty list sends
     * an empty array.
     */
    fun moveDocuments(newFolderId: String, documentIds: List<String>): Observable<Boolean> {
        val params = documentIds.map { MoveDocumentsBody(it) }

        return guardAuthObservable(api.moveDocumentsToFolder(newFolderId, params))
    }

    /**
     * Same shape as moveDocuments: one DeleteDocumentsBody per id, sent together in a single
     * request.
     */
    fun deleteDocuments(documentIds: List<String>): Observable<Boolean> {
        val params = documentIds.map { DeleteDocumentsBody(it) }

        return guardAuthObservable(api.deleteDocuments(params))
    }

    /**
     * folderId comes first and the new name goes in a one-entry map. This call uses
     * guardObservable, not the auth variant.
     */
    fun renameFolder(newFolderName: String, folderId: String) =
        guardObservable(
            api.updateUserFolder(
                folderId,
                mapOf("name" to newFolderName),
            ),
        )

    fun deleteFolder(folderId: String) =
        guardAuthObservable(
            api.resendFieldInvite(
                folderId,
            ),
        )

    fun deleteContact(contactId: String) =
        guardAuthObservable(
            api.deleteFieldInvite(
                contactId,
            ),
        )

    fun deleteDocumentGroup(groupId: String) =
        guardAuthObservable(
            api.deleteDocumentGroup(
                groupId,
            ),
        )

    fun resendInvite(inviteId: String) =
        guardAuthObservable(
            api.resendInvite(
                inviteId,
            ),
        )

    /**
     * The file at documentPath is always labeled application/pdf, whatever its extension. fileName
     * is the part's filename, and the timestamp and folder id go as separate form parts.
     */
    fun uploadDocument(
        documentPath: String,
        fileName: String,
        timeStamp: String,
        folderId: String,
        splitDocuments: Boolean = false,
        checkIntegrity: Boolean = false,
        externalSource: String = "",
        access_grant: String = "",
    ) = guardObservable(
        api.uploadDocument(
            MultipartBody.Part.createFormData(
                "file",
                fileName,
                File(documentPath).asRequestBody("application/pdf".toMediaTypeOrNull()),
            ),
            MultipartBody.Part.createFormData("client_timestamp", timeStamp),
            MultipartBody.Part.createFormData("folder_id", folderId),
        ),
    )

    fun cancelDocumentInProgress(link: String, sessionToken: String) =
        guardAuthObservable(api.cancelDocumentInProgress(link, sessionToken))

    /**
     * The when over Sign covers all three cases, so adding a Sign value needs a new branch here
     * and in the three methods that follow. Each branch returns its own guarded stream.
     */
    fun getSignatureImage(id: Int, type: Sign) =
        when (type) {
            Sign.Initials -> guardObservable(api.getInitials(id))
            Sign.Signature -> guardObservable(api.getSignatures(id))
            Sign.Stamp -> guardObservable(api.getStamps(id))
        }

    /**
     * Takes the id as text, while getSignatureImage takes an Int, and routes each Sign type to its
     * own delete call.
     */
    fun deleteSignatureImage(id: String, type: Sign) =
        when (type) {
            Sign.Initials -> guardAuthObservable(api.deleteUserInitials(id))
            Sign.Signature -> guardAuthObservable(api.deleteSignature(id))
            Sign.Stamp -> guardAuthObservable(api.deleteStamp(id))
        }

    /**
     * Updates an existing image addressed by signatureId, and both body fields may be null.
     * uploadSignature creates a new image from non-null values.
     */
    fun createSignature(
        signatureId: String,
        imageBase64: String?,
        dontAdjustSignatureImage: Boolean?,
        type: Sign,
    ): Observable<IdResponse> {
        val params = SignatureV2Body(imageBase64, dontAdjustSignatureImage)

        return when (type) {
            Sign.Initials -> guardObservable(api.updateInitials(params, signatureId))
            Sign.Signature -> guardObservable(api.updateSignature(params, signatureId))
            Sign.Stamp -> guardObservable(api.updateStamp(params, signatureId))
        }
    }

    /**
     * Builds the same SignatureV2Body as createSignature but sends it without an id, picking the
     * create call by type.
     */
    fun uploadSignature(imageBase64: String, dontAdjustSignatureImage: Boolean, type: Sign): Observable<IdResponse> {
        val params = SignatureV2Body(imageBase64, dontAdjustSignatureImage)

        return when (type) {
            Sign.Initials -> guardObservable(api.createInitials(params))
            Sign.Signature -> guardObservable(api.createSignature(params))
            Sign.Stamp -> guardObservable(api.createSignatureV2(params))
        }
    }

    fun getEmailChangeStatus(): Observable<EmailChangeStatus> {
        return guardObservable(api.resendEmailChange())
    }

    fun getChangeEmailStatus(): Observable<ChangeEmailStatus> {
        return guardObservable(api.getEmailChangeRequests())
    }

    /**
     * The email is sent in a one-entry map together with the invite and step ids.
     */
    fun sendInviteEmail(inviteId: String, stepId: String, email: String) =
        guardAuthObservable(
            api.resendGroupInvites(inviteId, stepId, mapOf("email" to email)),
        )

    /**
     * documentID may be null and is forwarded unchanged. updateDocumentGroupRecipients and
     * updateTemplateRecipients take the same RecipientsData.
     */
    fun updateRecipientsDocuments(documentID: String?, data: RecipientsData): Completable {
        return guardCompletable(api.updateDocumentGroupTemplateRecipients(documentID, data))
    }

    fun updateDocumentGroupRecipients(documentID: String?, data: RecipientsData): Completable {
        return guardCompletable(api.updateDocumentGroupRecipients(documentID, data))
    }

    /**
     * Selected items are split into templates and plain documents by isTemplate(). If both lists
     * are empty, no request is sent and Observable.empty() is returned. Otherwise the body lists plain document
     * ids first, then one DocumentIdBody per template built from its name and id.
     */
    fun putGroupTemplates(inviteId: String, groups: List<SelectedGroupDocumentBody>): Observable<IdResponse> {
        // templates is used only in the emptiness check. The body rebuilds template entries from
        // groups so that each one keeps its name.
        val templates =
            groups
                .filter { it.isTemplate }
                .map { it.id }

        val documents =
            groups
                .filter { !it.isTemplate }
                .map { it.id }

        return when {
            documents.isNotEmpty() || templates.isNotEmpty() -> {
                // Plain ids are listed first and template entries after them. For example, a
                // document "A" and a template "T" named "N" give ["A", DocumentIdBody("N", "T")].
                // The list mixes text ids and DocumentIdBody objects.
                val ids =
                    documents.toMutableList() + groups
                        .filter { it.isTemplate }
                        .map {
                            DocumentIdBody(it.name, it.id)
                        }
                val params = DocumentGroupPutTemplatesBody(inviteId, ids)
                // This return leaves the function directly, bypassing the when's value.
                return guardObservable(api.createDocumentGroup(params))
            }

            else -> Observable.empty()
        }
    }

    /**
     * The argument is sent under "document_id" in a one-entry map.
     */
    fun createLink(link: String) =
        guardObservable(
            api.createLink(mapOf("document_id" to link)),
        )

    fun getDocumentHistory(id: String) =
        guardObservable(
            api.getDocumentHistory(id),
        )

    /**
     * The body pairs the current time in seconds with isSigned. This variant allows a null
     * approvementSignatureId and uses guardObservable.
     */
    fun createConsent(id: String, userID: String, approvementSignatureId: String?, isSigned: Boolean) =
        guardObservable(
            api.updateElectronicConsent(
                id,
                userID,
                approvementSignatureId,
                ElectronicConsentBody(DateFormatter.instance.nowSeconds(), isSigned),
            ),
        )

    /**
     * Builds the same body as createConsent but needs a non-null approvementSignatureId and
     * returns a Single through guardSingle.
     */
    fun updateConsent(id: String, userID: String, approvementSignatureId: String, isSigned: Boolean) =
        guardSingle(
            api.updateElectronicConsentAsync(
                id,
                userID,
                approvementSignatureId,
                ElectronicConsentBody(DateFormatter.instance.nowSeconds(), isSigned),
            ),
        )

    fun createElectronicConsent(id: String, userID: String) =
        guardSingle(
            api.createElectronicConsentAsync(id, userID),
        )

    /**
     * The body holding the new name comes first and the document id second.
     */
    fun renameDocument(newName: String, documentId: String) =
        guardAuthObservable(
            api.renameDocument(RenameDocumentBody(newName), documentId),
        )

    fun getDocument(documentId: String) =
        guardObservable(
            api.getDocument(
                documentId,
            ),
        )

    /**
     * Unlike downloadAttachment, the guardSingleResult value is passed on unmapped.
     */
    fun getDocumentPreview(documentId: String) =
        guardSingleResult(api.getDocumentAsync(documentId))

    /**
     * hasId only decides whether folder_id is added. With true the map holds document_id,
     * document_name and folder_id; with false it holds only the first two and folderId is not
     * sent.
     */
    fun addDocumentToFolder(
        templateID: String,
        templateName: String,
        folderId: String,
        hasId: Boolean,
    ): Observable<IdResponse> {
        return if (hasId) {
            val params = mutableMapOf("document_id" to templateID, "document_name" to templateName)

            params["folder_id"] = folderId
            guardObservable(
                api.createTemplate(params),
            )
        } else {
            val params = mutableMapOf("document_id" to templateID, "document_name" to templateName)
            guardObservable(
                api.createTemplate(params),
            )
        }
    }

    /**
     * userID may be null and is forwarded unchanged with the template and step id.
     */
    fun getElectronicConsent(template: String, userID: String?, stepId: String): Observable<ElectronicConsentResponse> {
        return guardObservable(api.getElectronicConsent(template, userID, stepId))
    }

    fun getUserElectronicConsent(id: String, userID: String?): Observable<ElectronicConsentResponse> {
        return guardObservable(api.createElectronicConsent(id, userID))
    }

    /**
     * The same EmailBody is sent in both branches, and only the third argument changes.
     */
    fun sendEmail(recipients: List<String>, bodyHTML: String, subject: String, documentID: String?, isZip: Boolean?): Observable<Boolean> {
        val params = EmailBody(recipients, bodyHTML, subject)

        // isZip is nullable and only true selects "zip". Both null and false send an empty string.
        return if (isZip == true) {
            guardAuthObservable(api.sendDocumentEmail(params, documentID, "zip"))
        } else {
            guardAuthObservable(api.sendDocumentEmail(params, documentID, ""))
        }
    }

    fun getSocialiteInfo() = guardObservable(api.getSocialLogins())

    /**
     * An expanded view sends null as the second argument, and a collapsed view sends "1".
     */
    fun getDocumentEvents(docId: String, isExpanded: Boolean) =
        guardObservable(
            api.downloadCollapsedDocument(
                docId,
                if (isExpanded) null else "1",
            ),
        )

    /**
     * Each Role becomes one RoutingDetailData, in the order of sequence, and the first field is
     * always false.
     */
    fun updateRoutingOrder(documentID: String, useDocumentOrder: Boolean, sequence: List<Role>): Completable {
        val routingDetails =
            sequence.map {
                RoutingDetailData(
                    false,
                    if (useDocumentOrder) 1 else it.signingOrder.toInt(),
                    it.name,
                    it.roleId,
                )
            }

        val params = RoutingDetailBody(routingDetails)

        return guardCompletable(api.updateRoutingDetail(documentID, params))
    }

    fun forwardInvite(
        inviteId: String,
        stepId: String,
        inviteRoleId: String,
        inviteEmail: String,
    ): Single<Boolean> {
        // The literal "1" and true are fixed for every forward, and only the role id and email
        // come from the caller.
        val params = ForwardInviteRequestBody(inviteRoleId, "1", inviteEmail, true)

        return guardAuthSingle(api.reassignInvite(inviteId, stepId, params))
    }

    fun updateTemplateRecipients(documentID: String?, data: RecipientsData): Completable {
        return guardCompletable(api.updateTemplateRecipients(documentID, data))
    }

    /**
     * The email and password go through authService in a plain two-entry map.
     */
    fun registerUser(email: String, password: String) =
        guardObservable(
            authService.registerUser(
                mapOf(
                    "email" to email,
                    "password" to password,
                ),
            ),
        )

    /**
     * Both values go in one map, and only completion or an error is reported.
     */
    fun registerDevice(deviceToken: String, deviceId: String): Completable {
        return guardCompletable(
            api.registerDevice(
                mapOf(
                    "device_token" to deviceToken,
                    "device_id" to deviceId,
                ),
            ),
        )
    }

    /**
     * Success goes to an empty ResponseStub, and so does any status code from 422 up. Only a
     * failed response with a code below 422 becomes an ApiException, which carries that code and
     * the response's message(). For example, 404 errors while 422 and 500 both complete as empty
     * results. This call is not passed through any guard wrapper, so retry and error mapping do
     * not apply.
     */
    fun getDeviceInfo(deviceId: String): Observable<ApiService.ResponseStub> =
        api.revokeDevices(mapOf("device_id" to deviceId))
            .flatMap { response ->
                val code = response.code()

                // Successful responses and status codes from 422 up yield an empty result.
                if (response.isSuccessful || (code >= 422)) {
                    Observable.just(ApiService.ResponseStub())
                } else {
                    Observable.error<ApiService.ResponseStub>(ApiException(code, response.message()))
                }
            }

    fun uploadAttachmentTool(documentId: String, attachmentToolBody: AttachmentToolBody): Single<Attachment> {
        // Takes the segment after the last dot of originalAttachmentName, so "scan.pdf" gives
        // "pdf". A null name gives a null extension and so a null media type.
        val extension = attachmentToolBody.originalAttachmentName?.split(".")?.lastOrNull()
        // The bytes are read from deviceFilePath, while the part's filename is
        // originalAttachmentName.
        val attachment =
            MultipartBody.Part.createFormData(
                "file",
                attachmentToolBody.originalAttachmentName,
                File(attachmentToolBody.deviceFilePath).asRequestBody(extension?.toMediaTypeOrNull()),
            )
        // The form parts are positional. The literals "Roboto" and "12" are the same for every
        // upload, numeric fields are turned into text by string templates, documentId is sent both
        // as an argument and as a part, and fieldId may be null, which leaves that part null.
        return guardSingle(
            api.uploadAttachment(
                documentId,
                attachment,
                "${attachmentToolBody.lineHeight}".toRequestBody(MultipartBody.FORM),
                "${attachmentToolBody.pageNumber}".toRequestBody(MultipartBody.FORM),
                "Roboto".toRequestBody(MultipartBody.FORM),
                "12".toRequestBody(MultipartBody.FORM),
                attachmentToolBody.roleId.toRequestBody(MultipartBody.FORM),
                "${attachmentToolBody.x}".toRequestBody(MultipartBody.FORM),
                "${attachmentToolBody.y}".toRequestBody(MultipartBody.FORM),
                "${attachmentToolBody.width}".toRequestBody(MultipartBody.FORM),
                "${attachmentToolBody.height}".toRequestBody(MultipartBody.FORM),
                documentId.toRequestBody(MultipartBody.FORM),
                attachmentToolBody.fieldId?.toRequestBody(MultipartBody.FORM),
            ),
        )
    }
}
