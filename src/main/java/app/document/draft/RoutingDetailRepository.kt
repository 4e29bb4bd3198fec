/*
 * Builds and saves a document's routing details. Each save first fetches the document preview,
 * then loads role records from EditorRolesManager. It keeps the records whose names match the
 * document's roles as signers and posts the resulting body through the same DocumentApiService.
 * One public path sends signers only. The other also sends the unmatched records as viewers. An
 * error from any step ends the returned Completable.
 */
package app.document.draft

import app.editor.navigation.EditorRolesManager
import app.editor.navigation.RoleRecord
import app.folders3.DocumentId
import app.network.api.DocumentApiService
import com.meltadex.network.body.document.RoutingDetailBody
import com.meltadex.network.body.document.RoutingDetailData
import com.meltadex.network.body.document.RoutingDetailViewer
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.Role
import io.reactivex.Completable
import io.reactivex.Single

class RoutingDetailRepository(
    private val documentApi: DocumentApiService,
    private val editorRolesManager: EditorRolesManager
) {
    private fun fetchDocument(documentId: String): Single<Document> {
        return documentApi.getDocumentPreview(documentId)
    }

    /**
     * The filter turns the Single into a Maybe, so a document with null roles completes without
     * any update call. The sourceId, when given, replaces only the id used to look up role
     * records. The update still targets the fetched document's id.
     */
    fun saveRoutingForDocumentId(documentId: String, sourceId: String? = null): Completable {
        return fetchDocument(documentId)
            .filter { it.roles != null }
            .flatMapCompletable { saveRoutingDetail(it, sourceId) } // Completable
    }



    /**
     * Fetch document and persist routing details including viewers.
     */
    fun saveRoutingWithViewers(documentId: String): Completable {
        // This path has no null-roles filter. The builder treats null roles as an empty list, so
        // every role record then becomes a viewer.
        return fetchDocument(documentId)
            .flatMapCompletable { saveRoutingDetailWithViewers(it) }
    }

    /** Build RoutingDetailBody from document's signer roles (no viewers). */
    private fun saveRoutingDetail(document: Document, sourceId: String?): Completable {
        val documentId = DocumentId.validate(document.id)
        // With a null sourceId, roles are looked up by the document's own validated id.
        return editorRolesManager.getRoles(sourceId ?: documentId)
            .map { roles ->
                val signerRoles = buildRoutingDetails(document, roles)
                RoutingDetailBody(templateData = signerRoles)
            }
            .flatMapCompletable { updateRoutingDetail(documentId, it) }
    }

    /** Build RoutingDetailBody including viewer roles from the roles manager. */
    private fun saveRoutingDetailWithViewers(document: Document): Completable {
        val documentId = DocumentId.validate(document.id)
        return editorRolesManager.getRoles(DocumentId.validate(document.id))
            .map { roles ->
                val signerRoles = buildRoutingDetails(document, roles)
                // Viewers are derived from the signer list, so no name ends up in both lists.
                val viewers = buildRoutingViewers(roles, signerRoles)
                RoutingDetailBody(
                    templateData = signerRoles,
                    viewers = viewers
                )
            }
            .flatMapCompletable { updateRoutingDetail(documentId, it) }
    }

    private fun buildRoutingDetails(
        document: Document,
        roleRecords: List<RoleRecord>
    ): List<RoutingDetailData> {
        // Null roles give an empty name set, so no record matches and the signer list is empty.
        val roles: List<Role> = document.roles ?: emptyList()
        val roleNames = roles.map { it.name }.toSet()
        // Only records whose name appears among the document's roles are kept. Records with
        // duplicate names are all kept.
        val matchedRoles = roleRecords.filter { roleRecord -> roleNames.contains(roleRecord.name) }
        return matchedRoles.map { role ->
            RoutingDetailData(
                inviterRole = false,
                signingOrder = role.signingOrder,
                name = role.name,
                roleId = roles.firstOrNull { it.name == role.name }?.roleId.orEmpty(),
                defaultEmail = normalizePhone(role.contactInformation),
            )
        }
    }

    private fun buildRoutingViewers(
        roleRecords: List<RoleRecord>,
        signerRoles: List<RoutingDetailData>
    ): List<RoutingDetailViewer> {
        val signerNames = signerRoles.map { it.name }.toSet()
        // Example: records A, B and C with signer A give viewers B and C. Viewers carry no roleId
        // or inviter flag.
        return roleRecords.filterNot { signerNames.contains(it.name) }
        .map { role ->
            RoutingDetailViewer(
                name = role.name,
                signingOrder = role.signingOrder,
                defaultEmail = normalizePhone(role.contactInformation)
            )
        }
    }

    // Empty values and values matching the phone pattern become empty; anything else is passed through.
    private fun normalizePhone(raw: String): String {
        if (raw.isEmpty()) return ""
        // The value may start with an optional plus sign, followed by 7 to 20 digits, spaces,
        // hyphens, parentheses or dots. For example, "(555) 123-4567" (14 characters) matches and
        // yields "". "123456" is too short and is returned unchanged.
        val allowed = Regex("^\\+?[\\d\\s\\-().]{7,20}$")
        return if (allowed.matches(raw)) "" else raw
    }

    private fun updateRoutingDetail(documentId: String, body: RoutingDetailBody): Completable {
        // The save completes or fails exactly as this API Completable does.
        return documentApi.setRoutingDetails(documentId, body)
    }
}
