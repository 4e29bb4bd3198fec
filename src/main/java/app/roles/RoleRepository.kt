/*
 * Converts roles between the editor's view data and stored role records. Saving takes one of two
 * paths depending on SdlSyncConfig. The template path writes records under the first document id
 * only. The other path loads each document's stored roles, reuses ids by matching original names,
 * then updates the records and saves contacts per document. Loading, default roles and new roles
 * all emit their roles at once, then again with recent signer names. Each role's list position is
 * stored as its color slot and is read back through RoleColors.
 */
package app.roles

import android.content.Context
import app.editor.navigation.EditorRolesManager
import app.editor.navigation.RoleRecord
import app.folders3.DocumentId
import app.role.RoleViewData
import app.signing.role.RoleContactData
import app.signing.role.RoleId
import app.abtest.SdlSyncConfig
import com.meltadex.android.R
import invite.signers.api.SignerNamesProvider
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import kotlin.collections.emptyList
import kotlin.collections.listOf

internal class RoleRepository(
    private val colors: RoleColors,
    private val nameSource: SignerNamesProvider,
    private val store: EditorRolesManager
) {

    /**
     * Every record built by newRecipient gets signing order 1.
     */
    private fun defaultOrder() = 1

    /**
     * When the flag is on, docs must not be empty, since first() throws on an empty list.
     */
    fun persistRoles(roles: List<RoleViewData>, docs: List<DocumentId>): Completable {
        return if (SdlSyncConfig.isEnabled()) {
            // Documents after the first are not touched on this path.
            saveRolesByTemplate(roles, docs.first().value)
        } else {
            saveRolesWithNames(roles, docs)
        }
    }

    private fun saveRolesByTemplate(
        rolesList: List<RoleViewData>,
        templateId: String
    ): Completable {
        // Role ids are kept as given. The nth role gets color slot n.
        val editorRoles = rolesList.mapIndexed { index, role ->
            role.newRecipient(templateId, index)
        }
        // andThen subscribes to the contact save only after updateRoles completes, so a failed
        // update skips the contacts.
        return store.updateRoles(editorRoles)
            .andThen(store.saveRoleChanges(rolesList.newRoleList(templateId)))
    }

    private fun saveRolesWithNames(
        rolesList: List<RoleViewData>,
        docs: List<DocumentId>
    ): Completable {
        // Runs one update per emitted list; namedGroups emits once, holding records for every
        // document. Contacts are saved per document, since saveRoleChanges clears one document.
        return docs.namedGroups(rolesList).flatMapCompletable {
            // concat saves the document groups one after another, and an error stops the groups
            // that follow.
            store.updateRoles(it)
                .andThen(Completable.concat(it.groupBy { record -> record.documentId }.values.map { records ->
                    store.saveRoleChanges(records.map { record ->
                        RoleContactData(
                            roleId = record.id.value,
                            documentId = record.documentId,
                            deliveryType = record.deliveryType,
                            recipientContact = record.contactInformation,
                            recipientName = record.name
                        )
                    })
                }))
        }
    }

    fun loadRoles(docId: String): Observable<List<RoleViewData>> {
        return store
            .getRoles(docId)
            .subscribeOn(Schedulers.io())
            .flatMapObservable { records ->
                val roles = records.map {
                    // The stored name fills both roleName and originalRoleName, so a later save
                    // can match this role back to its stored id. hasSigned becomes isViewer.
                    RoleViewData(
                        colors.pairAt(it.color),
                        RoleViewData.Recipient(
                            roleId = it.id.value,
                            roleName = it.name,
                            originalRoleName = it.name,
                            contact = it.contactInformation,
                            deliveryType = RoleTypeMapper.toRoleType(it.deliveryType),
                            isViewer = it.hasSigned,
                            isRequestFocus = false
                        ),
                        false,
                        emptyList()
                    )
                }
                // The second list always arrives, because a failed name load yields an empty list
                // rather than an error.
                loadNames()
                    .map { names -> roles.map { it.copy(recentEmails = names) } }
                    .startWith(roles)
            }
    }

    /**
     * Each document's roles load on the io scheduler in parallel. Merge emits groups in completion
     * order, so the records may not follow the order of docs. Each document receives its own copy
     * of every role.
     */
    private fun List<DocumentId>.namedGroups(rolesList: List<RoleViewData>): Single<List<RoleRecord>> =
        Single.merge(map { document ->
            val documentId = document.value
            store.getRoles(documentId)
                .map { RoleGroup(documentId, it) }
                .subscribeOn(Schedulers.io())
        }).toList().map { groups ->
            groups.flatMap { group -> group.newGroup(rolesList) }
        }

    /**
     * name holds the document id the recipients were loaded for.
     */
    private class RoleGroup(val name: String, val recipients: List<RoleRecord>)

    /**
     * Ids are resolved against this document's own stored records, so the same role can get
     * different ids in different documents.
     */
    private fun RoleGroup.newGroup(
        rolesList: List<RoleViewData>
    ): List<RoleRecord> = rolesList.assignNames(recipients).mapIndexed { index, role ->
        role.newRecipient(name, index)
    }

    /**
     * The name parameter becomes the documentId. The order parameter becomes the stored color
     * slot.
     */
    private fun RoleViewData.newRecipient(name: String, order: Int): RoleRecord = RoleRecord(
        id = RoleId(recipient.roleId),
        documentId = name,
        name = recipient.roleName,
        signingOrder = defaultOrder(),
        color = order,
        hasSigned = recipient.isViewer,
        contactInformation = recipient.contact,
        deliveryType = RoleTypeMapper.toChannelType(recipient.deliveryType)
    )

    /**
     * Builds one contact entry per role, all under the given document id.
     */
    private fun List<RoleViewData>.newRoleList(name: String): List<RoleContactData> {
        return map { role ->
            RoleContactData(
                roleId = role.recipient.roleId,
                documentId = name,
                deliveryType = RoleTypeMapper.toChannelType(role.recipient.deliveryType),
                recipientContact = role.recipient.contact,
                recipientName = role.recipient.roleName
            )
        }
    }

    // Reuses the stored id of the role with the same original name, or creates a new one.
    private fun List<RoleViewData>.assignNames(
        editorRoles: List<RoleRecord>
    ): List<RoleViewData> {
        // If two stored records share a name, associate keeps the id of the last one.
        val ids = editorRoles.associate { it.name to it.id }
        return map {
            // For example, if "Signer 1" is stored with id A, a view role whose original name is
            // "Signer 1" gets A, while a renamed or new role gets a fresh UUID.
            val newId = ids[it.recipient.originalRoleName]?.value ?: randomName()
            it.copy(recipient = it.recipient.copy(roleId = newId))
        }
    }

    /**
     * Builds a single role in color slot 0 with an empty contact and email delivery, asking for
     * input focus.
     */
    fun defaultRoles(context: Context): Observable<List<RoleViewData>> {
        val name = context.getString(R.string.wns_screen_default_role_name)
        val recipient = RoleViewData.Recipient(
            roleId = randomName(),
            originalRoleName = name,
            roleName = name,
            contact = "",
            deliveryType = RoleViewData.DeliveryMethod.EMAIL,
            isRequestFocus = true,
            isViewer = true
        )
        val role = RoleViewData(
            colors.pairAt(0),
            recipient,
            false,
            emptyList()
        )
        return loadNames()
            .map { names -> listOf(role.copy(recentEmails = names)) }
            .startWith(listOf(role))
    }

    /**
     * The color uses slot index - 1, so index 1 maps to the first pair. The index must be at least
     * 1 to stay within pairAt's range.
     */
    fun newRoleFlow(context: Context, roles: List<RoleViewData>, index: Int): Observable<RoleViewData> {
        val name = nextDefaultName(context, roles)
        val recipient = RoleViewData.Recipient(
            roleId = randomName(),
            originalRoleName = name,
            roleName = name,
            contact = "",
            deliveryType = RoleViewData.DeliveryMethod.EMAIL,
            isRequestFocus = true,
            isViewer = true
        )
        val role = RoleViewData(
            colors.pairAt(index - 1),
            recipient,
            false,
            emptyList()
        )
        return loadNames()
            .map { names -> role.copy(recentEmails = names) }
            .startWith(role)
    }

    /**
     * Fresh ids for roles that have no stored match.
     */
    private fun randomName(): String = UUID.randomUUID().toString()

    // Picks the smallest number not yet used by a default role name.
    private fun nextDefaultName(context: Context, recipients: List<RoleViewData>): String {
        // Only the text after this prefix is parsed. If the prefix is absent, substringAfter
        // returns the whole name, so a name that is only digits also counts.
        val text = context.getString(R.string.wns_screen_default_role_predicant)
        val usedNumbers = recipients.mapNotNull {
            it.recipient.roleName.substringAfter(text).toIntOrNull()
        }
        // Used numbers [1, 3] search 1..3 and give 2, while [1, 2] search 1..3 and give 3.
        // Duplicate numbers make the searched range longer than needed.
        val firstErrorIndex = (1..usedNumbers.size + 1).firstOrNull { !usedNumbers.contains(it) }
        return context.getString(
            R.string.wns_screen_default_role_new,
            firstErrorIndex ?: (usedNumbers.size + 1)
        )
    }

    /**
     * Signer names are optional decoration, so any load failure is replaced by an empty list.
     */
    private fun loadNames(): Observable<List<String>> {
        return nameSource.loadSignerNames()
            .onErrorReturn { emptyList() }
    }
}
