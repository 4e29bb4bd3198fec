/*
 * Reads, writes and seeds the signing roles of documents opened in the editor, using one of two
 * stores chosen on every call by SdlSyncConfig: the RoleRepository when the flag is on, EntryStore
 * entries when it is off. Each public method branches on that flag and returns an Rx Completable
 * or Single, and coroutine store calls are wrapped with rxCompletable or rxSingle. Reads on either
 * path merge the stored roles with contacts fetched from the repository, matched by role name.
 * Preparing roles can add a default "Recipient 1" role when a document has none and the editor was
 * opened for certain reasons.
 */
package app.editor.navigation

import app.abtest.SdlSyncConfig
import app.docgroup.EntryStore
import app.docgroup.Participant
import app.document8.Role
import app.folders3.DocumentId
import app.signing.role.DeliveryType2
import app.signing.role.RoleContactData
import app.signing.role.RoleId
import app.signing.role.RoleLocal
import app.signing.role.RoleRepository
import editor.feature.EditorOpenReason
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle
import ui.AccessScopeSource
import java.util.UUID

class EditorRolesManager(
    private val api: RoleRepository,
    private val entryStore: EntryStore,
    private val accessScopeSource: AccessScopeSource
) {

    companion object {
        /**
         * Shared by all instances; it hands out random UUID strings for new role ids.
         */
        private val idGenerator = IdGenerator()
    }


    /**
     * The list must not be empty, because first() throws NoSuchElementException; with the flag on,
     * only the first document is prepared.
     */
    fun prepareRoles(documentIds: List<DocumentId>): Completable {
        return when {
            SdlSyncConfig.isEnabled() -> {
                val documentId = documentIds.first().value
                createDefaultRolesForSelfSignedEditing(documentId)
            }
            else -> {
                prepareRolesKmp(documentIds.map { it.value })
            }
        }
    }

    fun getRoles(documentId: String): Single<List<RoleRecord>> {
        return when {
            SdlSyncConfig.isEnabled() -> loadRolesFromApi(documentId)
            else -> loadRolesFromKmp(documentId)
        }
    }

    /**
     * With the flag on, the records must not be empty, because the document id is taken from the
     * first record.
     */
    fun updateRoles(roles: List<RoleRecord>): Completable {
        return when {
            SdlSyncConfig.isEnabled() -> updateRolesSdl(roles)
            else -> updateRolesKmp(roles)
        }
    }

    fun saveRoleChanges(roleChanges: List<RoleContactData>): Completable {
        // Only the first change's document is cleared, so changes for other documents in the same
        // list are added on top of their existing contacts; an empty list throws.
        return api.clearRoleContacts(roleChanges.first().documentId)
            .andThen(api.saveRoleContacts(roleChanges))
    }

    private fun createDefaultRolesForSelfSignedEditing(documentId: String): Completable {
        // This method is reached only from the flag-on branch, so forceUpdate is normally true
        // here.
        val emptyRolesSingle = api.getRoles(documentId = documentId, forceUpdate = SdlSyncConfig.isEnabled())

        // Zip waits for all three answers; a default role is added only if the document has no
        // roles and the editor was opened for self-signed editing or quick invite, a shorter list
        // of reasons than the entry-store path uses.
        return Single.zip(
            emptyRolesSingle,
            accessScopeSource.hasPermissions(EditorOpenReason.EDITING_AFTER_SELF_SIGNING),
            accessScopeSource.hasPermissions(EditorOpenReason.EDITING_FROM_QUICK_INVITE)
        ) { roles, isSelfSigningEditor, isQuickInvite ->
            roles.isEmpty() && (isSelfSigningEditor || isQuickInvite)
        }.flatMapCompletable { shouldCreateDefault ->
            if (shouldCreateDefault) {
                createDefaultRole(documentId)
            } else {
                Completable.complete()
            }
        }
    }

    private fun prepareRolesKmp(documentIds: List<String>): Completable {
        // The entries of every document are rebuilt from the local documents first, so the
        // default-role check below sees the roles they already have.
        val storeDocsCompletable = rxCompletable {
            entryStore.prepareRoles(documentIds)
        }
        // Built eagerly, but its work only runs after the rebuild completes, so the emptiness
        // check sees the rebuilt store.
        val createRolesCompletable = createDefaultRolesForKmpEditing(documentIds)
        return storeDocsCompletable.andThen(createRolesCompletable)
    }

    // A default role is added only when the first document has no roles yet
    // and the editor was opened for one of the listed reasons.
    private fun createDefaultRolesForKmpEditing(documentIds: List<String>): Completable {
        // Only the first document is checked, so if it has entries, no default is added for any of
        // the documents.
        val hasRolesSingle = rxSingle {
            entryStore.loadEntries(documentIds.first()).isNotEmpty()
        }

        return Single.zip(
            hasRolesSingle,
            accessScopeSource.hasPermissions(EditorOpenReason.EDITING_AFTER_SELF_SIGNING),
            accessScopeSource.hasPermissions(EditorOpenReason.TEMPLATE),
            accessScopeSource.hasPermissions(EditorOpenReason.EDITING_DURING_INVITE),
            accessScopeSource.hasPermissions(EditorOpenReason.EDITING_FROM_QUICK_INVITE)
        ) { hasRoles, isSelfSigningEditor, isTemplate, isDuringInvite, isQuickInvite ->
            !hasRoles && (isSelfSigningEditor || isTemplate || isDuringInvite || isQuickInvite)
        }.flatMapCompletable { shouldCreateDefault ->
            if (shouldCreateDefault) {
                addDefaultRole(documentIds)
            } else {
                Completable.complete()
            }
        }
    }

    private fun addDefaultRole(documentIds: List<String>): Completable {
        return rxCompletable {
            // One participant is built for each document id, and each gets its own fresh role id.
            val roles = createDefaultParticipants(documentIds)
            entryStore.saveEntries(roles)
        }
    }

    private fun createDefaultParticipants(documentIds: List<String>): List<Participant> {
        // For ids ["a", "b"], this gives two enabled participants labelled "a" and "b", each
        // owning a role named "Recipient 1" with signing order 1 and colour index 0.
        return documentIds.map { documentId ->
            Participant(
                enabled = true,
                label = documentId,
                owner = Role(
                    roleId = idGenerator.generate(),
                    name = "Recipient 1",
                    signingOrder = 1,
                    colorIndex = 0
                )
            )
        }
    }

    private fun updateRolesKmp(roles: List<RoleRecord>): Completable {
        return rxCompletable {
            // Each record's hasSigned value is stored as the participant's enabled flag.
            val documentEntries = roles.map { it.toRecipientRole() }
            entryStore.saveEntries(documentEntries)
        }
    }

    private fun updateRolesSdl(roles: List<RoleRecord>): Completable {
        val documentId = roles.first().documentId
        val localRoles = roles.map { it.toApiRole() }
        // Contacts are cleared only for the first record's document, and the roles are inserted
        // only after the clear completes.
        return api.clearRoleContacts(documentId).andThen(api.insertRoles(localRoles))
    }

    private fun createDefaultRole(documentId: String): Completable {
        // Signing order is stored as the text "1" here, and loadRolesFromApi turns it back into a
        // number with toInt().
        val role = RoleLocal(
            id = idGenerator.generate(),
            roleColorIndex = 0,
            name = "Recipient 1",
            documentId = documentId,
            signingOrder = "1"
        )
        return api.insertRoles(listOf(role))
    }

    private fun loadRolesFromApi(documentId: String): Single<List<RoleRecord>> {
        return api.getRoles(documentId, SdlSyncConfig.isEnabled())
            .flatMap { roles ->
                api.getRoleContacts(documentId)
                    .map { roleContacts ->
                        val rolesByName = roleContacts.associateBy { it.recipientName }
                        roles
                            .map { role ->
                                val roleContact = rolesByName[role.name]
                                RoleRecord(
                                    id = RoleId(role.id),
                                    documentId = documentId,
                                    name = role.name,
                                    signingOrder = role.signingOrder.toInt(),
                                    color = role.roleColorIndex,
                                    hasSigned = false,
                                    contactInformation = roleContact?.recipientContact ?: "",
                                    deliveryType = roleContact?.deliveryType ?: DeliveryType2.EMAIL
                                )
                            }
                    }
            }
    }

    private fun loadRolesFromKmp(documentId: String) =
        rxSingle {
            // The entries are loaded first, and the contact lookup runs only after that load
            // succeeds.
            entryStore.loadEntries(documentId)
        }.flatMap { roles ->
            api.getRoleContacts(documentId)
                .map { roleContacts ->
                    val rolesByName = roleContacts.associateBy { it.recipientName }
                    roles
                        .map { role ->
                            val roleContact = rolesByName[role.owner.name]
                            RoleRecord(
                                id = RoleId(role.owner.roleId),
                                documentId = documentId,
                                name = role.owner.name,
                                signingOrder = role.owner.signingOrder,
                                color = role.owner.colorIndex,
                                hasSigned = role.enabled,
                                contactInformation = roleContact?.recipientContact ?: "",
                                deliveryType = roleContact?.deliveryType ?: DeliveryType2.EMAIL
                            )
                        }
                }
        }

    /**
     * This reverses the repository read mapping, turning the numeric order back into text, so 2
     * becomes "2".
     */
    private fun RoleRecord.toApiRole(): RoleLocal =
        RoleLocal(
            id = id.value,
            roleColorIndex = color,
            name = name,
            documentId = documentId,
            signingOrder = signingOrder.toString()
        )

    /**
     * hasSigned goes into enabled, which is the field loadRolesFromKmp reads back into hasSigned.
     */
    private fun RoleRecord.toRecipientRole() = Participant(
        enabled = hasSigned,
        label = documentId,
        owner = Role(
            roleId = id.value, name = name, signingOrder = signingOrder, colorIndex = color
        )
    )

    private class IdGenerator {
        // Each call returns a new random UUID string, and ids are not checked for duplicates.
        fun generate() = UUID.randomUUID().toString()
    }

}
