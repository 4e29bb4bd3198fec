/*
 * Converts between Participant entries and stored RoleEntity records, and rebuilds the stored role
 * set for a batch of documents. prepareRoles loads every requested document and takes the first
 * requested id as the pivot. The pivot's roles give each role name a colour index, so same-named
 * roles in the other documents get the same index. Roles come from routing data, plus viewers in
 * group mode, or from fieldRoles when a document has no routing data. The result replaces the
 * stored records by clearing them first and then saving.
 */
package app.docgroup

import app.common.IdGenerator
import app.document8.Role as EditorRole
import doc.storage.DocumentDao
import doc.storage.DocumentStore
import doc.storage.LocalDocument
import doc.storage.RoleEntity
import storage.entities.document.LocalRoutingData
import storage.entities.document.LocalRoutingDetails

class CommonEditorRolesManager(
    private val localDocumentStore: DocumentDao,
    private val documentStore: DocumentStore,
) : EntryStore {
    override suspend fun saveEntries(list: List<Participant>) {
        // The participant's label is written as documentId, and collectRoles sets that label to
        // the owning document's id.
        val roles = list.map { participant -> participant.toRoleRecord(participant.label) }
        documentStore.saveAll(roles)
    }

    override suspend fun loadEntries(docId: String): List<Participant> {
        // This is the reverse of toRoleRecord: documentId becomes the label again.
        return documentStore.loadByDocumentId(docId).map { it.toRole() }
    }


    override suspend fun prepareRoles(ids: List<String>) {
        // An empty ids list passes this check and then makes ids.first() throw
        // NoSuchElementException.
        val docs = getDocuments(ids)

        // If the pivot is not among the loaded documents, nothing is cleared or saved.
        val pivot = docs.firstOrNull { it.id == ids.first() } ?: return

        // For example, pivot roles Alice then Bob give {Alice=0, Bob=1}.
        val roleOrder = buildPositionMap(pivot)

        val roleRecords = docs.flatMap { doc ->
            val roles = collectRoles(
                doc = doc,
                positions = roleOrder,
                isGroupMode = doc.groupID != null
            )
            roles.map { it.toRoleRecord(it.label) }
        }
        // Clearing before saving means the store ends up holding only the records built in this
        // call.
        documentStore.clearAll()
        documentStore.saveAll(roleRecords)
    }

    private suspend fun getDocuments(ids: List<String>): List<LocalDocument> {
        val docs = localDocumentStore.getDocumentsByIds(ids)
        // Only counts are compared, so a mismatch means at least one id is not stored locally.
        if (docs.size != ids.size) {
            throw IllegalArgumentException("Requested documents $ids but local storage contains only ${docs.map { it.id }}")
        }
        return docs
    }

    private fun buildPositionMap(doc: LocalDocument): Map<String, Int> {
        // Empty positions make each colour index fall back to the role's place in the list.
        val roles = collectRoles(doc, emptyMap(), doc.groupID != null)
        return roles.associate {
            it.owner.name to it.owner.colorIndex
        }
    }

    private fun collectRoles(
        doc: LocalDocument,
        positions: Map<String, Int>,
        isGroupMode: Boolean,
    ): List<Participant> {
        // A document counts as uninitialised when none of its routingDetails holds any data
        // entries.
        val isInit = doc.routingDetails.flatMap { it.data }.isEmpty()
        return (if (isInit) {
            // === init → падаем на fieldRoles ===
            doc.fieldRoles.mapIndexed { index, field ->
                Participant(
                    enabled = false,
                    label = doc.id,
                    owner = EditorRole(
                        roleId = field.id,
                        name = field.name,
                        signingOrder = field.signingOrder,
                        colorIndex = index
                    )
                )
            }
        } else {
            buildRoles(
                doc = doc,
                isGroupMode = isGroupMode,
                positions = positions
            )
        }).distinctBy { it.owner.name }
    }

    private fun Participant.toRoleRecord(documentId: String): RoleEntity {
        return RoleEntity(
            roleId = owner.roleId,
            name = owner.name,
            documentId = documentId,
            signingOrder = owner.signingOrder,
            colorIndex = owner.colorIndex,
            enabled = enabled,
        )
    }


    private fun RoleEntity.toRole(): Participant {
        return Participant(
            enabled = enabled,
            label = documentId,
            owner = EditorRole(
                roleId = roleId,
                name = name,
                signingOrder = signingOrder,
                colorIndex = colorIndex
            )
        )
    }

    /**
     * Invited roles get a fresh id from IdGenerator on every build and start enabled, unlike
     * signer roles.
     */
    private fun createInvitedRole(documentId: String, subIndex: Int, viewer: LocalRoutingDetails.Viewer) =
        Participant(
            enabled = true,
            label = documentId,
            owner = EditorRole(
                roleId = IdGenerator.newId(),
                name = viewer.name,
                signingOrder = viewer.signingOrder,
                colorIndex = subIndex
            )
        )

    private fun createRole(
        documentId: String,
        index: Int,
        routingData: LocalRoutingData
    ) = Participant(
        label = documentId,
        enabled = false,
        owner = EditorRole(
            roleId = routingData.roleId,
            name = routingData.name,
            signingOrder = routingData.signingOrder,
            colorIndex = index
        )
    )

    private fun buildRoles(
        doc: LocalDocument,
        isGroupMode: Boolean,
        positions: Map<String, Int>
    ): List<Participant> {
        val signerRoles = doc.routingDetails
            .flatMap { it.data }
            .mapIndexed { index, routingData ->
                val position = positions[routingData.name] ?: index
                createRole(doc.id, position, routingData)
            }

        // Viewers are only included when the document has a groupID.
        val invitedRoles = isGroupMode.takeIf { it }?.let {
            doc.routingDetails
                .flatMap { it.viewers }
                .mapIndexed { subIndex, viewer ->
                    val index = positions[viewer.name] ?: (subIndex + signerRoles.size)
                    createInvitedRole(doc.id, index, viewer)
                }
        } ?: emptyList()

        return signerRoles + invitedRoles
    }

}
