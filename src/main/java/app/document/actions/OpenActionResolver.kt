/*
 * Runs pre-open checks that can stop a document from opening, each one chosen by target type. A
 * StringFolderTarget is rejected if its document has stamps, and otherwise when the device has no
 * network transport. A TypedNamedTarget is rejected when a draft is available to the user but the
 * device is offline. Any other target passes immediately.
 */
package app.document.actions

import android.content.Context
import app.folders3.DocumentRepository
import app.session2.UserRepository
import app.util2.hasNetworkTransport
import com.meltadex.app.data.entity.DocumentLocal
import io.reactivex.Completable
import app.document.actions.NotificationTarget.StringFolderTarget
import app.document.actions.NotificationTarget.TypedNamedTarget

class OpenActionResolver(
    private val documentRepository: DocumentRepository,
    private val context: Context,
    private val userRepository: UserRepository
) {
    private fun resolveDocumentPrompt(documentId: String): Completable {
        return documentRepository.findDocument(
            documentId
        )
            .map(DocumentLocal::raw)
            .flatMapCompletable { doc ->
                userRepository
                    .loadUserWithDefault()
                    .flatMapCompletable { user ->
                        val hasConnection = context.hasNetworkTransport()
                        // Draft availability is checked for the user from loadUserWithDefault, by
                        // their primary email.
                        val draftAvailable = doc.isDraftAvailable(user.primaryEmail)

                        // Only a draft that is available while offline fails. An available draft
                        // with a connection passes, and an unavailable draft passes whatever the
                        // network state.
                        if (!draftAvailable || hasConnection) {
                            Completable.complete()
                        } else {
                            Completable.error(OfflineDraftError())
                        }
                    }
            }
    }

    private fun contextCheck(): Completable {
        return if (context.hasNetworkTransport()) {
            Completable.complete()
        } else {
            Completable.error(KioskOfflineError())
        }
    }

    private fun resolveStampsPrompt(documentId: String): Completable {
        return documentRepository.findDocument(documentId)
            .flatMapCompletable {
                if (it.hasStamps()) {
                    Completable.error(StampsRequiredError())
                } else {
                    Completable.complete()
                }
            }
    }

    private fun resolveLocalActions(target: NotificationTarget): Completable {
        return if (target !is TypedNamedTarget) {
            Completable.complete()
        } else {
            resolveDocumentPrompt(target.name)
        }
    }

    private fun resolveRemoteActions(target: NotificationTarget): Completable {
        return if (target !is StringFolderTarget) {
            Completable.complete()
        } else {
            // Stamps are checked before connectivity, so an offline document with stamps fails
            // with StampsRequiredError, not KioskOfflineError.
            resolveStampsPrompt(target.name)
                .andThen(contextCheck())
        }
    }

    fun resolveActions(target: NotificationTarget): Completable {
        // Remote checks run before local ones, and the first error stops the chain.
        return resolveRemoteActions(target)
            .andThen(resolveLocalActions(target))
    }
}
