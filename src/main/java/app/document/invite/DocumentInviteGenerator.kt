/*
 * Sends the document's invites to the current user's primary email, one invite per role, and
 * returns the document as the server reports it afterwards. Both public entry points produce a
 * network Document: one loads a stored document by id, the other creates a template from a source
 * and fetches it. Each then goes through generateInvite, which reads the user's email and hands it
 * to createInvite, which builds the body and calls the API.
 */
package app.document.invite

import app.folders3.DocumentId
import app.folders3.DocumentRepository
import app.network.api.MeltaDexApiService
import app.session2.UserRepository
import com.meltadex.network.body.invites.DocumentInviteBody
import com.meltadex.network.body.invites.Invite
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.Role
import io.reactivex.Single

class DocumentInviteGenerator internal constructor(
    private val documentApi: MeltaDexApiService,
    private val userRepository: UserRepository,
    private val localStore: DocumentRepository
) {
    private fun generateInvite(document: Document): Single<Document> =
        userRepository.getUserOrDefault()
            .map { user -> user.primaryEmail }
            .flatMap { email -> createInvite(document, email) }

    /**
     * The stored document's raw network form is what gets invited, so a failed lookup fails the
     * whole chain before any API call.
     */
    fun generateInviteById(documentId: String): Single<Document> =
        localStore.findDocument(documentId)
            .map { doc -> doc.raw }
            .flatMap { document -> generateInvite(document) }

    // Documents without roles are returned unchanged; otherwise every role is invited and the document is reloaded.
    private fun createInvite(document: Document, email: String): Single<Document> {
        val id = DocumentId.validate(document.id)
        return document.roles.takeUnless { it.isNullOrEmpty() }
            ?.let { roles ->
                val body = createInviteBody(roles, email)
                // The document is fetched again only after the invite call succeeds, and only its
                // first emission is kept; if getDocument emits nothing, toSingle fails with
                // NoSuchElementException.
                documentApi.inviteToDocument(id, body)
                    .flatMapMaybe { documentApi.getDocument(id).firstElement() }
                    .toSingle()
            }
            ?: Single.just(document)
    }

    /**
     * The same email fills the body and every Invite; for example, two roles give two invites for
     * one address.
     */
    private fun createInviteBody(roles: List<Role>, email: String) =
        DocumentInviteBody(
            email,
            roles.map { role ->
                Invite(
                    roleId = role.roleId,
                    email = email
                )
            }
        )

    /**
     * Each document that getDocument emits is invited, and singleOrError fails unless exactly one
     * document comes through.
     */
    fun createTemplate(documentName: String, sourceId: String): Single<Document> =
        documentApi.createTemplate(sourceId, documentName)
            .flatMap { documentApi.getDocument(it.id) }
            .flatMapSingle(::generateInvite)
            .singleOrError()
}
