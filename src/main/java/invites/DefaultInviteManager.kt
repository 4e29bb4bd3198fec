package invites

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.di3.InviteStrings
import app.folders3.DocumentRepository
import app.invite5.InviteMapper
import app.network.api.MeltaDexApiService
import app.sync.SyncRepository
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.network.body.invites.Signer
import com.meltadex.network.responses.document.FieldInvite
import com.meltadex.network.responses.document.invite.FieldInviteStatus
import com.meltadex.screen_invite_signers.signer_setting.SignerSetting
import com.meltadex.screen_invite_signers.signer_setting.SignerSettingActivityV2
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject

/**
 * The role invites of document [documentId], one row per signer. An edit (signer settings screen,
 * request code 4321) is kept here and shown in the rows until [InviteAction.Submit] sends it:
 * each edited invite is replaced by a new one for the changed signer, as the change-invite
 * screen does.
 */
class DefaultInviteManager(
    private val documentId: String,
    private val documents: DocumentRepository,
    private val invitesRepository: InvitesRepository,
    private val api: MeltaDexApiService,
    private val sync: SyncRepository,
) : InviteManager {

    private val mapper = InviteMapper()

    /** The rows shown now (edits applied). */
    private var rows: List<InviteRow> = emptyList()

    /** The field invites of the last load, by id. */
    private var invites: Map<String, FieldInvite> = emptyMap()

    /** Edited invites not sent yet, by the id of the invite they replace. */
    private val edits = linkedMapOf<String, Signer>()

    /** The row whose settings screen is open, and the result the caller waits for. */
    private var editedRow: InviteRow? = null
    private var editResult: SingleSubject<List<InviteRow>>? = null

    override fun perform(action: InviteAction, activity: AppCompatActivity): Single<List<InviteRow>> =
        when (action) {
            InviteAction.Init -> loadRows()
            InviteAction.Submit -> submit()
            is InviteAction.ItemAction -> openSettings(action.row, activity)
            is InviteAction.ResendInvite -> resend(action.inviteId, action.rows)
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled settings screen leaves the rows as they are (the screen hides its loading).
        if (requestCode != SIGNER_SETTINGS_REQUEST || resultCode != Activity.RESULT_OK) return
        val row = editedRow ?: return
        val result = editResult ?: return
        val settings = data?.getParcelableArrayListExtra<SignerSetting>(SIGNER_SETTINGS_KEY) ?: return
        editedRow = null
        editResult = null
        result.onSuccess(applySettings(row, settings))
    }

    private fun loadRows(): Single<List<InviteRow>> =
        documents.findDocument(documentId).map { toRows(it) }

    private fun toRows(document: DocumentLocal): List<InviteRow> {
        val fieldInvites = document.raw.fieldInvites.orEmpty()
        invites = fieldInvites.associateBy { it.id }
        edits.clear()
        // One row per signer, holding the invites of all roles given to that signer.
        rows = fieldInvites
            .groupBy { it.phoneNumber ?: it.email }
            .map { (_, signerInvites) ->
                InviteRow(
                    id = signerInvites.first().id,
                    email = signerInvites.first().phoneNumber ?: signerInvites.first().email,
                    roleNames = signerInvites.map { it.role },
                    invites = signerInvites.map { InviteRow.Invite(it.id, it.role, statusOf(it.status)) }
                )
            }
        return rows
    }

    /** "created" waits for an earlier step and is not sent yet; "pending" is sent, waiting for the signer. */
    private fun statusOf(status: String): InviteStatus = when (status) {
        FieldInviteStatus.CREATED.statusTitle -> InviteStatus.Pending
        FieldInviteStatus.PENDING.statusTitle -> InviteStatus.Sent
        else -> InviteStatus.Signed
    }

    private fun openSettings(row: InviteRow, activity: AppCompatActivity): Single<List<InviteRow>> {
        val invite = invites[row.invites().first().id]
            ?: return Single.just(rows)
        val item = mapper.mapInvite(invite, documentId)
        val settings = listOf(
            SignerSetting.SignerData(invite.email, invite.phoneNumber),
            SignerSetting.Expiration(item.expireInDays),
            SignerSetting.Reminder(item.reminderInDays, item.expireInDays - 1)
        )
        val result = SingleSubject.create<List<InviteRow>>()
        editedRow = row
        editResult = result
        // The result comes back through onActivityResult.
        return result.doOnSubscribe {
            activity.runOnUiThread {
                val title = activity.getString(InviteStrings.signer_settings_title, row.roleNames.joinToString(", "))
                SignerSettingActivityV2.open(activity, settings, title)
            }
        }
    }

    private fun applySettings(row: InviteRow, settings: List<SignerSetting>): List<InviteRow> {
        val data = settings.filterIsInstance<SignerSetting.SignerData>().firstOrNull()
        val expiration = settings.filterIsInstance<SignerSetting.Expiration>().firstOrNull()
        val reminder = settings.filterIsInstance<SignerSetting.Reminder>().firstOrNull()
        row.invites().mapNotNull { invites[it.id] }.forEach { invite ->
            edits[invite.id] = Signer(
                email = data?.email ?: invite.email,
                phoneNumber = data?.phoneNumber,
                role = invite.role,
                roleId = invite.roleId,
                isReplace = true,
                expirationDays = expiration?.days ?: 30
            ).apply {
                this.reminder = reminder?.days ?: 0
                reminderMaxValue = expirationDays - 1
            }
        }
        val shown = data?.phoneNumber ?: data?.email ?: row.email
        rows = rows.map { if (it.id == row.id) it.copy(email = shown) else it }
        return rows
    }

    private fun submit(): Single<List<InviteRow>> {
        if (edits.isEmpty()) return Single.just(rows)
        val sent = edits.toList()
        // Each edited invite is deleted and created again for the changed signer; then the
        // document's invites are triggered and the folders synced, as the change-invite screen does,
        // and the document reloaded.
        return Observable.fromIterable(sent)
            .concatMap { (inviteId, signer) -> api.deleteContact(inviteId).flatMap { api.addSigner(signer) } }
            .toList()
            .flatMap { api.deleteGroup(documentId).firstOrError() }
            .flatMap { sync.deleteUserFolder(documentId, true).firstOrError() }
            // The stored document is replaced by the server's, which holds the new invites.
            .flatMap { documents.findDocument(documentId) }
            .flatMap { sync.fetchDocument(documentId, it.folderId.orEmpty(), true).firstOrError() }
            .map { toRows(it) }
    }

    private fun resend(inviteId: String, shownRows: List<InviteRow>): Single<List<InviteRow>> {
        val row = shownRows.firstOrNull { it.id == inviteId } ?: return Single.just(shownRows)
        val roleIds = row.invites()
            .filter { it.status() == InviteStatus.Sent }
            .mapNotNull { invites[it.id]?.roleId }
        // Each sent invite of the row is sent again through its role's field request.
        return documents.findDocument(documentId).flatMap { local ->
            val document = local.raw
            Observable.fromIterable(roleIds)
                .concatMap { roleId ->
                    val fieldRequestId = document.fields?.firstOrNull { it.roleId == roleId }?.fieldRequestId ?: ""
                    invitesRepository.sendInvitesByEmail(fieldRequestId, document.id, document.folderId).take(1)
                }
                .toList()
                .map { shownRows }
        }
    }

    private companion object {
        const val SIGNER_SETTINGS_REQUEST = 4321
        const val SIGNER_SETTINGS_KEY = "SIGNER_SETTINGS_KEY"
    }
}
