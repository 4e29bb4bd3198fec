package com.meltadex.screen_invite_signers.quick_invite

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.di3.InviteStrings
import app.flows.model.InviteSignersDocumentData
import app.invite.DocumentRef
import app.invite.InviteOrchestrator
import app.invite.TemplateMode
import app.invite7.ColorPalette
import app.media.ContactKind
import app.navigation.Text2
import app.reporting.ErrorReporter
import app.route2.BackRoute
import app.route2.ContactPickerRoute
import app.routes.invite.InviteSignersRoute
import app.routes.invite.SignerRouteProvider
import app.routes.invite.SignerSearchSource
import app.routes.invite.SignerStatusRepository
import app.session2.UserRepository
import app.signing.role.DeliveryType2
import app.signing.role.RoleContactData
import app.signing.role.RoleId
import app.signing.role.RoleRepository
import app.textinput.actions.InputActions
import belnezo.FieldInviteRolesData
import belnezo.FieldInviteScreenState
import belnezo.QuickInviteState
import belnezo.QuickInviteStateMapper
import belnezo.EmailChipStore
import belnezo.FreeFormScreenState
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseViewModel
import io.reactivex.Completable
import io.reactivex.Single
import util.isEmailAddress

/**
 * The quick invite screen of one document: one contact row per role when the document has fields,
 * else a free-form list of email chips. Sending saves the entered contacts and sends the invite;
 * customizing opens the full invite screen with what was entered so far.
 */
class QuickInviteViewModel(
    private val documentRef: DocumentRef.SingleDocumentRef,
    private val signerSearchSource: SignerSearchSource,
    private val signerRouteProvider: SignerRouteProvider,
    private val inputActions: InputActions,
    private val roleRepository: RoleRepository,
    private val signerNamesProvider: SignerStatusRepository,
    private val inviteOrchestrator: InviteOrchestrator,
    private val quickInviteStateMapper: QuickInviteStateMapper,
    private val userRepository: UserRepository,
    private val emailChipStore: EmailChipStore,
    private val errorReporter: ErrorReporter,
) : BaseViewModel() {

    private val validator = QuickInviteValidator()

    private val colorPalette = ColorPalette()

    private val stateData = MutableLiveData<QuickInviteState>()

    val state: LiveData<QuickInviteState> get() = stateData

    /** The role row a picked contact goes to; null for the free-form list. */
    private var pickTarget: RoleId? = null

    fun onActionsEvent(event: InviteScreenEvent, activity: Activity? = null) {
        when (event) {
            InviteScreenEvent.ScreenEntered -> activity?.let(::loadState)
            InviteScreenEvent.SendNowClicked -> send()
            InviteScreenEvent.CustomizeInviteClicked -> openFullInvite()
            InviteScreenEvent.AddressBookForFreeFormClicked -> pickContact(null, ContactKind.EMAIL)
            // Back from the full invite screen without sending: what it saved is loaded again.
            InviteScreenEvent.OnInviteSignerResultCancel -> activity?.let(::loadState)
            // The full invite screen sent the invite, so this screen closes as done.
            InviteScreenEvent.OnInviteSignerResultOk -> postMessage(BackRoute())
            InviteScreenEvent.ContactRouteResultCancelled -> pickTarget = null
            InviteScreenEvent.BackPressed -> postMessage(BackRoute(Activity.RESULT_CANCELED))
            is InviteScreenEvent.PhoneEntered -> pickTarget = event.roleId
            is InviteScreenEvent.EmailSelected -> {
                val row = (stateData.value as? FieldInviteScreenState)?.roles?.find { it.roleId == event.roleId }
                val kind = if (row?.deliveryType == DeliveryType2.SMS) ContactKind.PHONE else ContactKind.EMAIL
                pickContact(event.roleId, kind)
            }
            is InviteScreenEvent.SignerContact -> updateRole(event.roleId, event.contact)
            // A contact picked from the address book: it fills the chosen row, or joins the chips.
            is InviteScreenEvent.MessageEntered -> onContactPicked(event.message)
            // Chip events of the free-form list: the activity sends removed chips as NameEntered
            // and added chips as SubjectEntered.
            is InviteScreenEvent.NameEntered -> removeChip(event.name)
            is InviteScreenEvent.SubjectEntered -> addChip(event.subject)
        }
    }

    private fun loadState(context: Context) {
        val single = Single.zip(
            userRepository.observePrimaryEmail(),
            signerSearchSource.loadSignerById(documentRef.documentId).firstOrError(),
            emailChipStore.data,
        ) { userEmail, document, chips -> buildState(context, userEmail, document, chips) }
        bySubscribeCompose(single, onSuccess = { state ->
            stateData.value = state
            inputActions.openQuickInvite(state is FieldInviteScreenState)
        })
    }

    private fun buildState(
        context: Context,
        userEmail: String,
        document: InviteSignersDocumentData,
        chips: List<String>,
    ): QuickInviteState {
        val subject = context.getString(R.string.invite_signers_advanced_subject_template, userEmail)
        val message = context.getString(R.string.invite_signers_advanced_message_template, userEmail, document.documentName)
        return if (document.hasFields) {
            val roles = document.rolesUsedInDocument.filterNot { it.isViewer }.map { role ->
                FieldInviteRolesData(
                    roleId = RoleId(role.roleId),
                    contact = role.contact,
                    roleName = role.roleName,
                    color = colorPalette.pairAt(role.roleColorIndex),
                    deliveryType = role.deliveryType,
                    validationError = null,
                    recentEmails = chips,
                )
            }
            FieldInviteScreenState(roles = roles, message = message, subject = subject, userEmail = userEmail)
        } else {
            FreeFormScreenState(contacts = chips, recentEmails = chips, userEmail = userEmail, message = message, subject = subject)
        }
    }

    private fun updateRole(roleId: RoleId, contact: String) {
        val current = stateData.value as? FieldInviteScreenState ?: return
        val roles = current.roles.map { if (it.roleId == roleId) it.copy(contact = contact, validationError = null) else it }
        // The row keeps its own text while typing, so the state is only replaced when it changed.
        if (roles != current.roles) stateData.value = current.copy(roles = roles)
    }

    private fun pickContact(roleId: RoleId?, kind: ContactKind) {
        pickTarget = roleId
        postMessage(ContactPickerRoute(if (roleId == null) FREE_FORM_CONTACT_REQUEST else ROLE_CONTACT_REQUEST, kind))
    }

    private fun onContactPicked(contact: String) {
        if (contact.isBlank()) return
        val target = pickTarget
        pickTarget = null
        when (val current = stateData.value) {
            is FieldInviteScreenState -> if (target != null) updateRole(target, contact.trim())
            is FreeFormScreenState -> addChip(contact)
            else -> Unit
        }
    }

    private fun addChip(chip: String) {
        val current = stateData.value as? FreeFormScreenState ?: return
        val email = chip.trim()
        stateData.value = when {
            !email.isEmailAddress() -> current.copy(chipInputError = Text2.StringRes(InviteStrings.invalidEmailError))
            email in current.contacts -> current.copy(chipInputError = null)
            else -> current.copy(contacts = current.contacts + email, chipInputError = null)
        }
    }

    private fun removeChip(chip: String) {
        val current = stateData.value as? FreeFormScreenState ?: return
        stateData.value = current.copy(contacts = current.contacts - chip.trim(), chipInputError = null)
    }

    private fun send() {
        inputActions.onSendTapped()
        when (val current = stateData.value) {
            is FieldInviteScreenState -> {
                val result = validator.validate(current)
                if (!result.isValid) {
                    // The rows carry their errors; nothing is sent.
                    stateData.value = result.state
                    return
                }
                sendFlow(saveRoleContacts(result.state), result.state)
            }
            is FreeFormScreenState -> {
                if (current.contacts.isEmpty()) {
                    stateData.value = current.copy(chipInputError = Text2.StringRes(InviteStrings.emptyRecipientsError))
                    return
                }
                sendFlow(emailChipStore.setValidEmails(current.contacts), current)
            }
            else -> Unit
        }
    }

    private fun sendFlow(save: Completable, state: QuickInviteState) {
        val flow = quickInviteStateMapper.map(documentRef, state)
        inputActions.onInvitesOpened(flow, TemplateMode.Editor())
        val sending = save
            .andThen(inviteOrchestrator.sendInvite(flow))
            // The entered contacts are used up by the invite, so the stored chips and the
            // document's pending signers are cleared afterwards.
            .andThen(emailChipStore.clear())
            .andThen(signerNamesProvider.deleteSigner(documentRef.documentId, false))
        bySubscribeCompose(sending, onComplete = { postMessage(BackRoute()) }, onError = { error ->
            errorReporter.recordException(error)
            handleError(error)
        })
    }

    private fun saveRoleContacts(state: FieldInviteScreenState): Completable =
        roleRepository.saveRoleContacts(
            state.roles.map { role ->
                RoleContactData(
                    roleId = role.roleId.value,
                    documentId = documentRef.documentId,
                    deliveryType = role.deliveryType,
                    recipientContact = role.contact.trim(),
                    recipientName = role.roleName,
                )
            },
        )

    /** Saves what was entered so far and opens the full invite screen (its result comes back as 3242). */
    private fun openFullInvite() {
        inputActions.onConfigureTapped()
        val save = when (val current = stateData.value) {
            is FieldInviteScreenState -> saveRoleContacts(current.copy(roles = current.roles.filter { it.contact.isNotBlank() }))
            is FreeFormScreenState -> emailChipStore.setValidEmails(current.contacts)
            else -> Completable.complete()
        }
        bySubscribeCompose(save, onComplete = {
            postMessage(InviteSignersRoute(documentRef, TemplateMode.Editor()))
        })
    }

    private companion object {
        /** Request codes of the contact picker; the activity handles both the same way. */
        const val ROLE_CONTACT_REQUEST = 76549
        const val FREE_FORM_CONTACT_REQUEST = 76550
    }
}
