package app.editor.navigation

import app.abtest.SdlSyncConfig
import app.docgroup.EntryStore
import app.docgroup.Participant
import app.document8.Role
import app.folders3.DocumentId
import app.signing.role.DeliveryType
import app.signing.role.RoleContactData
import app.signing.role.RoleId
import app.signing.role.RoleLocal
import app.signing.role.RoleRepository
import editor.feature.EditorOpenReason
import f90.b_2
import f90.z
import jb0.g_2
import jb0.o_2
import ui.AccessScopeSource
import java.util.UUID

class EditorRolesManager(
    private val api: RoleRepository,
    private val roleService: EntryStore,
    private val featureFlags: AccessScopeSource
) {

    companion object {
        private val idGenerator = IdGenerator()
    }


    fun prepareRoles(documentIds: List<DocumentId>): b_2 {
        return when {
            SdlSyncConfig.isLegacyEnabled() -> {
                // Only the first document gets default roles on this path; first() throws on an
                // empty list.
                val documentId = documentIds.first().value
                createDefaultRolesForSelfSignedEditing(documentId)
            }
            else -> {
                prepareRolesKmp(documentIds.map { it.value })
            }
        }
    }

    fun getRoles(documentId: String): z<List<RoleRecord>> {
        return when {
            SdlSyncConfig.isLegacyEnabled() -> loadRolesFromApi(documentId)
            else -> loadRolesFromKmp(documentId)
        }
    }

    fun updateRoles(roles: List<RoleRecord>): b_2 {
        return when {
            SdlSyncConfig.isLegacyEnabled() -> updateRolesSdl(roles)
            else -> updateRolesKmp(roles)
        }
    }

    fun saveRoleChanges(roleChanges: List<RoleContactData>): b_2 {
        // roleChanges must be non-empty: first() throws otherwise, and only the first entry's
        // documentId is cleared, so every entry is expected to share that document.
        return api.clearDocumentRoles(roleChanges.first().documentId)
            .d(api.saveRoleContacts(roleChanges))
    }

    private fun createDefaultRolesForSelfSignedEditing(documentId: String): b_2 {
        // Despite its name this single holds whatever roles exist; a default is added only when it
        // is empty.
        val emptyRolesSingle = api.getRoles(documentId = documentId, useSdk = SdlSyncConfig.isLegacyEnabled())

        return z.c0(
            emptyRolesSingle,
            featureFlags.isOpenedWith(EditorOpenReason.EDITING_AFTER_SELF_SIGNING),
            featureFlags.isOpenedWith(EditorOpenReason.EDITING_FROM_QUICK_INVITE)
        ) { roles, isSelfSigningEditor, isQuickInvite ->
            roles.isEmpty() && (isSelfSigningEditor || isQuickInvite)
        }.z { shouldCreateDefault ->
            if (shouldCreateDefault) {
                createDefaultRole(documentId)
            } else {
                b_2.i()
            }
        }
    }

    private fun prepareRolesKmp(documentIds: List<String>): b_2 {
        // Existing entries for every document are deleted first, so the default-role check below
        // is made against an empty store.
        val storeDocsCompletable = g_2.c {
            roleService.deleteEntries(documentIds)
        }
        // Built eagerly, but its work only runs after the deletion completes, so the emptiness
        // check sees the cleared store.
        val createRolesCompletable = createDefaultRolesForKmpEditing(documentIds)
        return storeDocsCompletable.d(createRolesCompletable)
    }

    // A default role is added only when the first document has no roles yet
    // and the editor was opened for one of the listed reasons.
    private fun createDefaultRolesForKmpEditing(documentIds: List<String>): b_2 {
        // Only the first document is checked; the default role is then added to every document in
        // the list.
        val hasRolesSingle = o_2.c {
            roleService.loadEntries(documentIds.first()).isNotEmpty()
        }

        return z.a0(
            hasRolesSingle,
            featureFlags.isOpenedWith(EditorOpenReason.EDITING_AFTER_SELF_SIGNING),
            featureFlags.isOpenedWith(EditorOpenReason.TEMPLATE),
            featureFlags.isOpenedWith(EditorOpenReason.EDITING_DURING_INVITE),
            featureFlags.isOpenedWith(EditorOpenReason.EDITING_FROM_QUICK_INVITE)
        ) { hasRoles, isSelfSigningEditor, isTemplate, isDuringInvite, isQuickInvite ->
            !hasRoles && (isSelfSigningEditor || isTemplate || isDuringInvite || isQuickInvite)
        }.z { shouldCreateDefault ->
            if (shouldCreateDefault) {
                addDefaultRole(documentIds)
            } else {
                b_2.i()
            }
        }
    }

    private fun addDefaultRole(documentIds: List<String>): b_2 {
        return g_2.c {
            val roles = createDefaultParticipants(documentIds)
            roleService.saveEntries(roles)
        }
    }

    private fun createDefaultParticipants(documentIds: List<String>): List<Participant> {
        // One participant per document, each with its own random id, so the same default role
        // never shares an id across documents.
        return documentIds.map { documentId ->
            Participant(
                enabled = true,
                documentId = documentId,
                owner = Role(
                    id = idGenerator.generate(),
                    name = "Recipient 1",
                    signingOrder = 1,
                    roleColorIndex = 0
                )
            )
        }
    }

    private fun updateRolesKmp(roles: List<RoleRecord>): b_2 {
        return g_2.c {
            val documentEntries = roles.map { it.toRecipientRole() }
            roleService.saveEntries(documentEntries)
        }
    }

    private fun updateRolesSdl(roles: List<RoleRecord>): b_2 {
        // Same rule as saveRoleChanges: roles must be non-empty and all belong to the first role's
        // document, since only that document's contacts are cleared before the insert.
        val documentId = roles.first().documentId
        val localRoles = roles.map { it.toApiRole() }
        // Contacts are cleared before the roles are inserted; the insert only subscribes after the
        // clear completes.
        return api.clearRoleContacts(documentId).d(api.insertRoles(localRoles))
    }

    private fun createDefaultRole(documentId: String): b_2 {
        val role = RoleLocal(
            id = idGenerator.generate(),
            roleColorIndex = 0,
            name = "Recipient 1",
            documentId = documentId,
            signingOrder = "1"
        )
        return api.insertRoles(listOf(role))
    }

    private fun loadRolesFromApi(documentId: String): z<List<RoleRecord>> {
        return api.getRoles(documentId, SdlSyncConfig.isLegacyEnabled())
            .y { roles ->
                api.getRoleContacts(documentId)
                    .G { roleContacts ->
                        val rolesByName = roleContacts.associateBy { it.recipientName }
                        // Contacts are matched by role name, not id. Two contacts with the same
                        // recipientName keep only the last one, and a role with no match gets
                        // empty contact text and EMAIL delivery.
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
                                    deliveryType = roleContact?.deliveryType ?: DeliveryType.EMAIL
                                )
                            }
                    }
            }
    }

    private fun loadRolesFromKmp(documentId: String) =
        o_2.c {
            roleService.loadEntries(documentId)
        }.y { roles ->
            api.getRoleContacts(documentId)
                .G { roleContacts ->
                    val rolesByName = roleContacts.associateBy { it.recipientName }
                    // Matching follows the legacy path: by owner name, with empty contact and
                    // EMAIL as defaults.
                    roles
                        .map { role ->
                            val roleContact = rolesByName[role.owner.name]
                            RoleRecord(
                                id = RoleId(role.owner.id),
                                documentId = documentId,
                                name = role.owner.name,
                                signingOrder = role.owner.signingOrder,
                                color = role.owner.roleColorIndex,
                                hasSigned = role.enabled,
                                contactInformation = roleContact?.recipientContact ?: "",
                                deliveryType = roleContact?.deliveryType ?: DeliveryType.EMAIL
                            )
                        }
                }
        }

    /**
     * signingOrder is stored as text here, e.g. 1 becomes "1", matching createDefaultRole.
     */
    private fun RoleRecord.toApiRole(): RoleLocal =
        RoleLocal(
            id = id.value,
            roleColorIndex = color,
            name = name,
            documentId = documentId,
            signingOrder = signingOrder.toString()
        )

    private fun RoleRecord.toRecipientRole() = Participant(
        enabled = hasSigned,
        documentId = documentId,
        owner = Role(
            id = id.value, name = name, signingOrder = signingOrder, roleColorIndex = color
        )
    )

    /**
     * Ids are random UUID strings, so two default roles never collide even when created in the
     * same call.
     */
    private class IdGenerator {
        fun generate() = UUID.randomUUID().toString()
    }

}
