/*
 * Thin pass-through to the API service: checkStatus reorders its arguments so the group id comes
 * first, and checkStatusWithGroup sends the auth type's value.
 */
package app.document.merge

import app.invite.steps2.AuthType
import app.network.api.MeltaDexApiService
import io.reactivex.Observable

class DocumentGroupGateway(private val api: MeltaDexApiService) {
    fun checkStatus(status: String, groupId: String): Observable<Boolean> =
        api.updateDocumentStatus(groupId, status)

    fun checkStatusWithGroup(
        groupId: String, stepId: String, documentId: String, authType: AuthType
    ) = api.updateGroupAuth(groupId, stepId, documentId, authType.value)
}
