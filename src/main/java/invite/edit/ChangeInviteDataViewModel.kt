/*
 * Holds the state for editing one signer invite. The caller sets the invite item first, plus the
 * document group when editing an existing invite. Expiration and reminder changes and the final
 * updateSigner call then all act on one Signer built from that item. updateSigner either sends the
 * signer through DocumentGroupManager or runs a chain that deletes the contact, adds the signer,
 * deletes the group and clears the synced folder, in that order. Results reach the screen through
 * three LiveData objects: completion, expiration with its reminder limit, and reminder.
 */
package invite.edit

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.documents4.PhoneFormatter
import app.invite.steps2.UpdateInviteDTO
import app.invite5.RoleInviteItem
import app.media.ValidationPatterns
import app.navigation.Text2 as UiText
import app.network.api.InviteApiService
import app.sync.SyncRepository
import com.meltadex.android.R
import com.meltadex.app.screen_edit_invites.alratec.SignerInviteMethod
import com.meltadex.app.screen_main.fragment.documet_groups.DocumentGroupManager
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.body.invites.Signer
import java.util.regex.Pattern

class ChangeInviteDataViewModel(
    private val invitesRepository: InviteApiService,
    private val documentRepository: SyncRepository,
    private val documentGroupManager: DocumentGroupManager
) : BaseViewModel() {
    private val completionLiveData = MutableLiveData<Unit>()

    private val expirationLiveData = MutableLiveData<Pair<Int, Int>>()

    private val reminderLiveData = MutableLiveData<Int>()

    private lateinit var inviteItem: RoleInviteItem

    private var editingExisting: Boolean = false

    private var documentGroup: UpdateInviteDTO? = null

    /**
     * Built on first access from inviteItem, so setInviteItem or setEditingInvite must run before
     * anything touches signer, or the lateinit read throws; later changes to inviteItem do not
     * rebuild it.
     */
    private val signerLazy = lazy {
        Signer(
            email = inviteItem.fulfillerEmail,
            phoneNumber = null,
            phone = inviteItem.fulfillerPhone,
            role = inviteItem.roleTitle,
            roleId = inviteItem.roleId,
            step = "0",
            isReplace = true,
            expirationDays = 30
        )
    }
    private val signer: Signer
        @JvmName("signerValue") get() = signerLazy.value

    fun clearAuthField(isPassword: Boolean) {
        if (isPassword) signer.password = ""
        else signer.phone = ""
    }

    /**
     * Empty text leaves authentication untouched; for CALL and SMS the phone becomes "+1" followed
     * by the text after PhoneFormatter strips its symbols, and other methods change nothing.
     */
    private fun applyAuthentication(elemText: String, method: SignerInviteMethod) {
        if (elemText.isNotEmpty()) {
            when (method) {
                SignerInviteMethod.PASS -> {
                    signer.authenticationType = SignerInviteMethod.PASS.type
                    signer.password = elemText
                }
                SignerInviteMethod.CALL -> {
                    signer.authenticationType = SignerInviteMethod.CALL.type
                    signer.authenticationMethod = "phone_call"
                    signer.phone = "+1" + PhoneFormatter.stripPhoneSymbols(elemText)
                }
                SignerInviteMethod.SMS ->  {
                    signer.authenticationType = SignerInviteMethod.SMS.type
                    signer.authenticationMethod = "sms"
                    signer.phone = "+1" + PhoneFormatter.stripPhoneSymbols(elemText)
                }
                else -> {}
            }
        }
    }

    fun getCompletionLiveData() = completionLiveData

    fun getExpirationLiveData() = expirationLiveData

    fun getReminderLiveData() = reminderLiveData

    fun updateSigner(
        c: Context,
        emailOrPhone: String,
        inviteMethod: SignerInviteMethod,
        secret: String,
        forwardingAllowed: Boolean,
        documentId: String
    ) {
        applyAuthentication(secret, inviteMethod)
        signer.email = null
        signer.phoneNumber = null
        signer.allowForwarding = if (forwardingAllowed) "1" else "0"

        // Both contact fields were cleared above, so input matching the phone pattern sets only
        // phoneNumber and anything else sets only email.
        if (Pattern.compile(ValidationPatterns.phonePattern).matcher(emailOrPhone).matches()) {
            signer.phoneNumber = emailOrPhone
        } else {
            signer.email = emailOrPhone
        }

        // Only setEditingInvite turns this on, and it also stores the document group, so this
        // branch sends the signer through DocumentGroupManager.
        if (editingExisting) {
            documentGroup?.let {
                val stepFlow = documentGroupManager.sendSignerInvite(c, it, signer)
                subscribeSingle(stepFlow,
                    { completionLiveData.value = Unit },
                    { handleError(it) }
                )
            }
        } else {
            val deleteFlow = invitesRepository.deleteContact(inviteItem.inviteId)
            val addSignerFlow = { _: Boolean -> invitesRepository.addSigner(signer) }
            val deleteGroupFlow = { _: Boolean -> invitesRepository.deleteGroup(inviteItem.documentId) }
            val replaceSyncItems = { _: Boolean -> documentRepository.deleteUserFolder(documentId, true) }

            // Each flatMap starts the next step only after the previous one emits, ignoring its
            // Boolean result, so a failure at any step skips the rest; completion is posted only
            // after the folder deletion finishes.
            bySubscribeComposeLoading(deleteFlow.flatMap(addSignerFlow).flatMap(deleteGroupFlow).flatMap(replaceSyncItems), { completionLiveData.value = Unit },
                text = UiText.StringRes(R.string.edit_invites_changing_expiration))
        }
    }

    fun setInviteItem(item: RoleInviteItem) {
        inviteItem = item
    }

    fun setEditingInvite(item: RoleInviteItem, documentGroup: UpdateInviteDTO) {
        this.inviteItem = item
        this.documentGroup = documentGroup
        this.editingExisting = true
    }

    /**
     * The reminder limit is one day less than expiration: expiration 7 with reminder 10 gives
     * limit 6, so the reminder drops to 6 and is posted, then (7, 6) goes to expiration observers;
     * a reminder already below 7 is kept.
     */
    fun setExpirationDays(res: Int) {
        val signer = getSigner()
        signer.expirationDays = res
        signer.reminderMaxValue = signer.expirationDays - 1

        if (signer.expirationDays <= signer.reminder) {
            signer.reminder = signer.reminderMaxValue
            reminderLiveData.value = signer.reminder
        }
        expirationLiveData.value = Pair(res, signer.reminderMaxValue)
    }

    fun setReminder(reminder: Int) {
        getSigner().reminder = reminder
        reminderLiveData.value = reminder
    }

    private fun getSigner() = signer
}
