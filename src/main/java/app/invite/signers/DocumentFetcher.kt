/*
 * Turns string document ids into DocumentId values and asks DocumentOpener for an opening flow: a
 * list of ids becomes a folder-only target, a single id a flagged folder target.
 */
package app.invite.signers

import app.document.actions.DocumentOpener
import app.document.actions.NotificationTarget
import app.folders3.DocumentId
import app.route2.Route
import app.routes.invite.SignerRouteProvider
import io.reactivex.Single

class DocumentFetcher(private val service: DocumentOpener) : SignerRouteProvider {

    override fun createRoutes(idList: List<String?>, openAfterExtract: Boolean): Single<out Route> {
        // Every id, null included, goes through DocumentId.validate before DocumentId.of.
        val portion = idList.map { DocumentId.of(DocumentId.validate(it)) }
        return service.openFlow(NotificationTarget.FolderOnlyTarget(portion, openAfterExtract))
    }

    /**
     * Always 1133; version is set during construction, before any getter can run.
     */
    override val routeCount: Int
        get() = version

    override fun findRoute(documentId: String): Single<out Route> {
        val validId = DocumentId.validate(documentId)
        // The one-element list holds only the validated id.
        return service.openFlow(NotificationTarget.FlaggedFolderTarget(
            listOf<DocumentId>(DocumentId.of(validId)), false, true))
    }

    private val version = 1133
}
