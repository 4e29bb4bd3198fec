/*
 * Lists the actions a document screen can request: opening a route, opening a cloud transfer, or
 * downloading a document group or a single document. The two download cases are grouped under
 * DocumentActionSubtype.
 */
package app.document4

import app.folders3.DocumentId
import app.route2.Route
import app.transfer.TransferRequest
import clouds.ui.CloudType

sealed interface DocumentAction {
    sealed interface DocumentActionSubtype : DocumentAction
    data class OpenRoute(val route: Route) : DocumentAction
    data class OpenCloud(val mode: TransferRequest, val type: CloudType) :
        DocumentAction
    data class DownloadDocumentGroup(val documentGroupId: String) : DocumentActionSubtype
    data class DownloadDocument(val documentId: DocumentId) : DocumentActionSubtype

}
