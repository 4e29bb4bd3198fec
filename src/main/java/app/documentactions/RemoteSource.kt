/*
 * Looks up a document by id and emits the kind of invite it carries, or completes empty when it
 * has no invite or the editor was opened for in-person signing. The two methods differ only in
 * what counts as an invite. The first reads the group info invite ids. The second reads the field
 * invite and request lists.
 */
package app.documentactions

import app.analytics.DocumentItem
import app.folders3.DocumentRepository
import editor.feature.EditorOpenReason
import io.reactivex.Maybe

class RemoteSource(
    private val repository: DocumentRepository
) {
    fun observeInviteType(documentId: String, types: List<EditorOpenReason>): Maybe<DocumentItem> {
        return repository.findById(documentId)
            .map { it.getRaw() }
            .flatMapMaybe {
                // Either the group invite id or the freeform invite id is enough; when both are
                // set, the group id decides and gives FIELD.
                val inviteId = it.documentGroupInfo?.inviteId != null || it.documentGroupInfo?.freeformInvite?.inviteId != null
                // True only when IN_PERSON_SIGNING is absent from the open reasons, so that flow
                // never reports an invite.
                val inPersonSigningFlow = EditorOpenReason.IN_PERSON_SIGNING !in types
                return@flatMapMaybe if (inviteId && inPersonSigningFlow) {
                    val inviteType =
                        if (it.documentGroupInfo?.inviteId != null) DocumentItem.FIELD
                        else DocumentItem.FREE_FORM

                    return@flatMapMaybe Maybe.just(inviteType)
                } else {
                    return@flatMapMaybe Maybe.empty()
                }
            }
    }

    fun observeDocumentInviteType(documentId: String, types: List<EditorOpenReason>): Maybe<DocumentItem> {
        return repository.findById(documentId)
            .map { it.getRaw() }
            .flatMapMaybe {
                // A null list counts the same as an empty one.
                val isInvite = !it.fieldInvites.isNullOrEmpty() || !it.requests.isNullOrEmpty()
                val inPersonSigningFlow = EditorOpenReason.IN_PERSON_SIGNING !in types
                if (isInvite && inPersonSigningFlow) {
                    val inviteType =
                        if (it.fieldInvites.isNullOrEmpty()) {
                            DocumentItem.FREE_FORM
                        } else {
                            DocumentItem.FIELD
                        }
                   return@flatMapMaybe Maybe.just(inviteType)
                } else {
                    return@flatMapMaybe Maybe.empty()
                }
            }
    }
}
