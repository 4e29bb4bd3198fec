/*
 * Loads the requested documents and flattens their routing details into InviteRole entries sorted
 * by color index. Each document gives one non-signer role per routing data entry. Documents with a
 * non-null groupID also give one signer role per viewer. Color indexes come from the first
 * requested document, so equal role names share a color across documents, while unmatched names
 * fall back to their position. The InviteRole name field carries the document id.
 */
package app.docgroup

import app.common.IdGenerator
import app.document8.Role2
import doc.storage.DocumentDao
import doc.storage.LocalDocument
import storage.entities.document.LocalRoutingData
import storage.entities.document.LocalRoutingDetails

class InviteSignersRolesProviderImpl(
    private val documentRepository: DocumentDao,
) : EntryLookup {
    override suspend fun findByIds(ids: List<String>): List<InviteRole> {
        val localDocuments = getDocuments(ids)
        // With an empty ids list, first() throws NoSuchElementException.
        val targetDocument = localDocuments.find { it.id == ids.first() }
            ?: throw IllegalArgumentException("Requested documents $ids but local storage contains only ${localDocuments.map { it.id }}")
        // Roles of the first requested document fix the color index of each role name for all documents
        val colorMap = buildIndexMap(targetDocument)
        return localDocuments
            .flatMap { buildRoles(it, it.groupID != null, colorMap) }
            .sortedWith(RoleComparator())
    }

    private suspend fun getDocuments(documentIds: List<String>): List<LocalDocument> {
        val documents = documentRepository.getDocumentsByIds(documentIds)
        // When storage returns fewer or more documents than ids were asked for, the whole call
        // fails.
        if (documents.size != documentIds.size) {
            throw IllegalArgumentException("Requested documents $documentIds but local storage contains only ${documents.map { it.id }}")
        }
        return documents
    }

    private fun buildIndexMap(targetDocument: LocalDocument): Map<String, Int> {
        // Built with an empty map, so each index is the role's position, and a duplicate name
        // keeps its last index. Example: stamper roles A and B plus viewer C give A→0, B→1, C→2.
        return buildRoles(targetDocument, targetDocument.groupID != null, emptyMap())
            .associate { it.role.name to it.role.colorIndex }
    }

    private fun buildRoles(
        document: LocalDocument,
        isGroup: Boolean,
        colorMap: Map<String, Int>,
    ): List<InviteRole> {
        val stamperRoles = buildList {
            // position counts roles across all routing details of the document, so the third role
            // with no colorMap entry gets 2.
            var position = 0
            document.routingDetails
                .flatMap { it.data }
                .forEach { localRole ->
                    val colorIndex = colorMap[localRole.name] ?: position
                    add(createRole(document.id, colorIndex, localRole))
                    position++
                }
        }
        val signerRoles = if (isGroup) {
            document.routingDetails.flatMap { it.viewers }.mapIndexed { i, viewer ->
                val index = colorMap[viewer.name] ?: (i + stamperRoles.size)
                createSignerRole(document.id, index, viewer)
            }
        } else {
            emptyList()
        }
        return stamperRoles + signerRoles
    }

    private fun createSignerRole(
        docId: String,
        colorIndex: Int,
        viewer: LocalRoutingDetails.Viewer,
    ) = InviteRole(true, docId, Role2(IdGenerator.newId(), viewer.name, viewer.signingOrder, colorIndex))

    private fun createRole(
        docId: String,
        colorIndex: Int,
        role: LocalRoutingData,
    ) = InviteRole(false, docId, Role2(role.roleId, role.name, role.signingOrder, colorIndex))

    private class RoleComparator : Comparator<InviteRole> {
        // sortedWith is stable, so roles with equal indexes keep document order, with stampers
        // ahead of signers.
        override fun compare(r1: InviteRole, r2: InviteRole) =
            r1.role.colorIndex.compareTo(r2.role.colorIndex)
    }
}
