/*
 * Connects a Flutter quick-invite screen to native signer data. It loads the document's signers
 * and the stored email chips, sometimes with the user's email as well. From these it builds either
 * a field invite (one map per role with id, name, email, phone, valueType and color) or a
 * free-form invite (one map per email chip), and publishes the result as plain maps through
 * LiveData. The chosen variant is kept in currentInviteData, which is set by buildRouteData,
 * loadInviteData and applyInviteData. handleFlutterMessage, buildInviteRequest and
 * dispatchEditorEvent then read it, so one of those loaders must finish first. Maps sent back from
 * Flutter are parsed into role contacts or email lists and saved, and submitInviteRequest finishes
 * the send.
 */
package com.meltadex.app.screen_main.fragment.experiment.documents.flutter_engine_management

import app.textinput.actions.ToolbarCallbacks
import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.event.AppEvent
import channel.ChannelHandler
import colors.toHexColor
import com.meltadex.android.R
import com.meltadex.app.screen_main.fragment.experiment.documents.flutter_engine_management.errors.FlutterExceptionLogger
import com.meltadex.app_core.mvvm.BaseViewModel2
import app.di3.EventHub
import app.di3.ScreenEvent
import f90.Completable
import f90.Single
import belnezo.EmailChipStore
import app.invite.DocumentRef
import app.invite.TemplateMode
import app.flows.model.InviteSignersDocumentData
import app.invite7.ColorPalette
import app.events.ProviderType
import app.reporting.ErrorReporter
import app.media.ResourceDispatcher
import result.InviteResult
import app.signing.role.DeliveryType2
import app.signing.role.RoleContactData
import app.signing.role.RoleRepository
import app.routes.invite.DocumentSignerArgs
import signers.InviteSignersState
import app.routes.invite.SignerEditArgs
import app.routes.invite.SignerRouteProvider
import app.routes.invite.SignerSearchSource
import app.routes.invite.SignerStatusRepository
import user.ActionRequest
import util.getColorCompat
import util.observableJust

class QuickInviteFlutterFakeViewModel(
    private val documentId: String,
    private val signersRepository: SignerSearchSource,
    private val userRepository: ActionRequest,
    private val inviteService: RoleRepository,
    private val inviteRouter: SignerRouteProvider,
    private val actionDispatcher: ResourceDispatcher,
    private val documentRequestProvider: SignerStatusRepository,
    private val flutterChannel: ToolbarCallbacks,
    private val exceptionLogger: FlutterExceptionLogger,
    private val contactsProvider: EmailChipStore,
    private val sessionStorage: ErrorReporter
) : BaseViewModel2() {

    /**
     * Stays null until a loader completes. While it is null, buildInviteRequest returns an
     * IllegalStateException error and dispatchEditorEvent takes its SignerEditArgs branch.
     */
    private var currentInviteData: InviteData? = null
    /**
     * Each role's color comes from pairAt(role index).second, resolved as a color resource.
     */
    private val colorProvider = ColorPalette()

    // Separate LiveData for each piece of UI state
    val routeData = MutableLiveData<Map<String, Any>>()
    val resultLiveData = MutableLiveData<InviteResult>()
    val completedLiveData = MutableLiveData<Unit>()
    val stateLiveData = MutableLiveData<InviteSignersState>()
    val errorLiveData = MutableLiveData<Exception>()
    val inviteTypeLiveData = MutableLiveData<Map<String, Any>>()

    /**
     * Every exception that flushLogs emits is written into errorLiveData for the screen to
     * observe.
     */
    init {
        exceptionLogger.flushLogs()
            .subscribeStream(errorLiveData::setValue)
    }

    /**
     * The variant decides the inviteType string, which request builder runs, and which navigation
     * args are sent after the invite is sent.
     */
    sealed interface InviteData {

        val value: List<Map<String, Any?>>

        data class FieldInviteData(override val value: List<Map<String, Any?>>) : InviteData
        data class FreeFormData(override val value: List<Map<String, Any?>>) : InviteData
    }

    private fun createInviteData(
        document: InviteSignersDocumentData,
        context: Context,
        emailChips: List<String>
    ): InviteData {
        // Documents with fields ignore the email chips, and documents without fields ignore their
        // roles.
        return if (document.hasFields) {
            InviteData.FieldInviteData(document.buildSignerList(context))
        } else {
            InviteData.FreeFormData(emailChips.buildEmailSigners())
        }
    }

    private fun notifyInviteOpened(isFieldInvite: Boolean) {
        flutterChannel.notifyInviteOpened(isFieldInvite)
    }

    private fun buildRouteData(
        context: Context,
        userEmail: String,
        response: InviteSignersDocumentData,
        contacts: List<String>,
    ) : Map<String, Any> {
        // This string must match the one loadInviteData computes for the same variant.
        val inviteType = if (response.hasFields) "belneZo" else "freeform"
        val inviteData = createInviteData(response, context, contacts)

        // Stored before the map is returned, so later Flutter messages and requests see the
        // variant that was sent.
        currentInviteData = inviteData

        return mapOf(
            "route" to "quick_invite",
            "routeData" to mapOf(
                "documentId" to documentId,
                "userEmail" to userEmail,
                "subject" to context.buildInviteSubject(userEmail),
                "message" to context.buildInviteMessage(userEmail, response.documentName),
                "inviteType" to inviteType,
                "signers" to inviteData.value
            )
        )
    }

    private fun Context.buildInviteMessage(userEmail: String, documentName: String): String {
        return getString(R.string.invite_signers_advanced_message_template, userEmail, documentName)
    }

    private fun Context.buildInviteSubject(userEmail: String): String {
        return getString(R.string.invite_signers_advanced_subject_template, userEmail)
    }

    /**
     * Calls dispatchEditorEvent on the model that is passed in, then posts InviteSent on the
     * global event hub.
     */
    private fun onSendSucceeded(model: QuickInviteFlutterFakeViewModel) {
        model.dispatchEditorEvent()
        EventHub.events.notify(ScreenEvent.InviteSent)
    }

    /**
     * Example: a role at index 0 with SMS delivery and contact "555" becomes email "", phone
     * "555", valueType "PHONE", and the color from pairAt(0).
     */
    private fun InviteSignersDocumentData.buildSignerList(context: Context): List<Map<String, Any>> =
        rolesUsedInDocument.mapIndexed { index, role ->
            val (email, phoneNumber) = when (role.deliveryType) {
                // The unused channel is set to "" so that every signer map always has both keys.
                DeliveryType2.EMAIL -> role.contact to ""
                DeliveryType2.SMS -> "" to role.contact
            }

            val valueType = when (role.deliveryType) {
                DeliveryType2.EMAIL -> "EMAIL"
                DeliveryType2.SMS -> "PHONE"
            }

            val color = colorProvider.pairAt(index).second.let {
                toHexColor(context.getColorCompat(it))
            }

            return@mapIndexed mapOf(
                "id" to role.roleId,
                "name" to role.roleName,
                "email" to email,
                "phone" to phoneNumber,
                "valueType" to valueType,
                "color" to color
            )
        }

    /**
     * Each chip becomes a map with the single key "email", in the same order as the chips.
     */
    private fun List<String>.buildEmailSigners() = map { email ->
        return@map mapOf(
            "email" to email
        )
    }

    private fun startFlutterChannel() {
        flutterChannel.onStarted()
    }

    private fun stopFlutterChannel() {
        flutterChannel.onStopped()
    }

    private fun createInitialState(): InviteSignersState {
        val inviteMode = TemplateMode.EditorMode(
            document = null
        )

        val document = DocumentRef.SingleDocumentRef(
            fileId = documentId
        )

        return InviteSignersState(
            document = document,
            templateMode = inviteMode,
        )
    }

    private fun loadSignersSource() = signersRepository
        .loadSignerById(documentId)
        .L()

    /**
     * Chooses the save path from the variant built earlier, not from the shape of the arguments.
     */
    private fun buildInviteRequest(arguments: Any): Completable {
        return when (currentInviteData) {
            is InviteData.FreeFormData -> buildFreeFormRequest(arguments)
            is InviteData.FieldInviteData -> buildFieldInviteRequest(arguments)
            else -> Completable.error(IllegalStateException("Unknown invite data type"))
        }
    }

    private fun buildFieldInviteRequest(arguments: Any): Completable {
        // The unchecked cast means an argument that is not a list throws immediately, before any
        // Completable is returned.
        val data = (arguments as List<Map<String, Any>>).map { data ->
            val email = data["email"] as String? ?: ""
            val phone = data["phone"] as String?
            val documentId = this.documentId
            val userId = data["id"] as String? ?: ""
            val userName = data["name"] as String? ?: ""
            // Prefers a non-empty email, then the phone, then "". For example, {email:"",
            // phone:"123"} gives "123".
            val contact = email.takeIf(String::isNotEmpty) ?: phone.orEmpty()
            val valueType = data["valueType"] as String?

            val deliveryType = when (valueType) {
                "EMAIL" -> DeliveryType2.EMAIL
                "PHONE" -> DeliveryType2.SMS
                else -> DeliveryType2.EMAIL
            }

            return@map RoleContactData(
                roleId = userId,
                documentId = documentId,
                type = deliveryType,
                contact = contact,
                roleName = userName
            )
        }

        return inviteService.saveRoleContacts(data)
    }

    private fun buildFreeFormRequest(arguments: Any): Completable {
        // Entries without an "email" key are dropped. An entry whose email is not a String throws
        // on the cast.
        val data = (arguments as List<Map<String, Any>>).mapNotNull { data ->
            return@mapNotNull data["email"] as String?
        }

        return contactsProvider.setValidEmails(data)
    }

    private fun dispatchEditorEvent() {
        val originScreen = ProviderType.EDITOR

        // Only FreeFormData leads to DocumentSignerArgs. FieldInviteData and null both lead to
        // SignerEditArgs.
        val deallocateMessage = when (currentInviteData) {
            is InviteData.FreeFormData -> DocumentSignerArgs(
                originScreen,
                null,
                DocumentRef.SingleDocumentRef(
                    fileId = documentId
                )
            )

            else -> SignerEditArgs(
                originScreen,
                null,
                1,
                DocumentRef.SingleDocumentRef(
                    fileId = documentId
                )
            )
        }

        val inviteMessage = AppEvent.DocFieldInviteSent

        // The navigation args and DocFieldInviteSent go in one call, in that order.
        actionDispatcher.dispatchAll(
            messages = listOf(
                deallocateMessage,
                inviteMessage
            )
        )
    }

    fun loadRouteData(context: Context) {
        // Zip emits only after the user email, the signers and the chips have all arrived. The
        // lambda's userId parameter actually holds the user email.
        val userEmail = userRepository.getUserEmail().L()

        val documentSigners = loadSignersSource()

        val emailChips = contactsProvider.getData()

        Single.zip(
            userEmail,
            documentSigners,
            emailChips,
        ) { userId, signers, emails -> buildRouteData(context, userId, signers, emails) }
            .subscribeSingle { routeData.value = it }
    }

    fun handleFlutterMessage(arguments: Any?) {
        // A non-map argument, or a missing name, gives null, and unrecognised names are ignored.
        val eventName = (arguments as? Map<String, Any>)?.get("name") as String?
        when (eventName) {
            "sn-app-quick-invite-opened" -> {
                // If no invite data has loaded yet, this reports false, which means free-form.
                val isFieldInvite = currentInviteData is InviteData.FieldInviteData
                notifyInviteOpened(isFieldInvite)
            }

            "sn-app-invite-initiation" -> stopFlutterChannel()
        }
    }

    /**
     * Wraps the class and method names in a FlutterChannelException and records it as an error
     * rather than throwing it.
     */
    fun logUnhandledMethod(class_: String, method: String) {
        val message = "FlutterChannel $class_, unhandled method: $method"
        val error = FlutterChannelException(message)
        sessionStorage.recordException(error)
    }

    /**
     * The channel is started before the save. The initial state is posted only after the save
     * completes, so a failed save posts no state.
     */
    fun loadInviteState(arguments: Any) {
        startFlutterChannel()

        buildInviteRequest(arguments)
            .andThen(observableJust(createInitialState()))
            .subscribeSingle { stateLiveData.value = it }
    }

    fun logException(error: Any) {
        exceptionLogger.recordFlutterException(error)
    }

    /**
     * Clears the chips, then chains the signer deletion through d and the success handler through
     * n. completedLiveData is set when the whole chain completes.
     */
    fun submitInviteRequest() {
        contactsProvider
            .clear()
            .d(documentRequestProvider.deleteSigner(documentId, false))
            .n { onSendSucceeded(this) }
            .subscribeCompletable { completedLiveData.value = Unit }
    }

    fun loadInviteData(context: Context) {
        val documentSigners = loadSignersSource()
        val emailChips = contactsProvider.getData()

        // Same source data as loadRouteData but without the user email. It publishes only the type
        // and the signers, and updates currentInviteData.
        Single.zip(
            documentSigners,
            emailChips,
        ) { response, emails ->
            createInviteData(response, context, emails)
        }
            .subscribeSingle { invite ->
                currentInviteData = invite

                // FieldInviteData maps to "belneZo"; anything else maps to "freeform",
                // matching buildRouteData.
                val inviteType = if (invite is InviteData.FieldInviteData) {
                    "belneZo"
                } else {
                    "freeform"
                }

                inviteTypeLiveData.value = mapOf(
                    "inviteType" to inviteType,
                    "signers" to invite.value
                )

            }
    }

    /**
     * Any type other than "EMAIL" or "PHONE", including null, gives a map with both keys set to
     * null.
     */
    fun buildContactMapFor(contact: String, deliveryType: String?): Map<String, String?> {
        return when (deliveryType) {
            "EMAIL" -> mapOf("email" to contact)
            "PHONE" -> mapOf("phone" to contact)
            else -> mapOf("email" to null, "phone" to null)
        }
    }

    /**
     * Chips are cleared before the route lookup starts. The block passed to u posts
     * ScreenFinished, and the route result is published to resultLiveData.
     */
    fun loadContactResult() {
        contactsProvider.clear()
            .andThen(inviteRouter.findRoute(documentId))
            .u {
                EventHub.events.notify(ScreenEvent.ScreenFinished)
            }
            .subscribeSingle { result ->
                resultLiveData.value = result
            }
    }

    /**
     * Replies to Flutter with the signer maps themselves instead of going through LiveData, and
     * updates currentInviteData first.
     */
    fun applyInviteData(context: Context, completion: ChannelHandler.Reply) {
        loadSignersSource()
            .zipWith(contactsProvider.getData()) { document: InviteSignersDocumentData,
                                                   emailChips: List<String> ->
                createInviteData(document, context, emailChips)
            }
            .subscribeSingle { inviteData ->
                currentInviteData = inviteData
                // Only the list of signer maps is sent, so the receiver does not learn which
                // variant was built.
                completion.send(inviteData.value)
            }
    }

    /**
     * Lets recorded channel errors be told apart from other exceptions.
     */
    class FlutterChannelException(override val message: String) : Exception(message)
}
