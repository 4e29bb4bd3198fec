/*
 * Resets local signature and session data through one of two Rx flows, chosen by a Flag. The
 * enabled flow logs out through the token provider, clears the stored user, disposes the account
 * object and clears the folder cache. The disabled flow first loads the user and removes every
 * local signature, initial and stamp while clearing the folder store. It then wipes session,
 * storage and flag preferences and runs the enabled flow as well. Either way, the
 * registration_source analytics property is nulled when the stream ends.
 */
package app.document7

import abtest.experiments.Disposable
import app.document.state.DocumentRemoval
import app.document.state.SignRepository
import app.documents4.DocumentStorage
import app.folderentries.FolderStore
import app.folders3.FolderTypes
import app.session2.UserRepository
import app.support4.Flag
import app.team.FlagPreferences
import app.token.TokenProvider
import app.analytics.userproperties.Marker
import app.util2.mapAndZipSingles
import com.meltadex.network.responses.document.Sign
import io.reactivex.Observable

class SignatureResetUseCase internal constructor(
    private val accountApi: Disposable,
    private val signatureRepository: SignRepository,
    private val flagPreferences: FlagPreferences,
    private val tokenProvider: TokenProvider,
    private val userSessionStore: UserRepository,
    private val folderStore: FolderStore,
    private val documentStorage: DocumentStorage,
    private val sessionCleaner: SessionCleaner,
    private val analyticsTracker: Marker
) {

    private fun resetDocumentSignatures(): Observable<Unit> {
        return tokenProvider.logout().flatMap {
            // andThen turns each logout emission into one Unit, emitted only after the user is
            // cleared, so the dispose and cache steps run after it.
            userSessionStore.clearUser().andThen(Observable.just(Unit))
        }.map {
            accountApi.dispose()
        }.map {
            FolderTypes.clearCache()
        }
    }

    private fun deleteAccountSignatures(): Observable<Unit> = userSessionStore
        .loadUser()
        .flatMap {
            // Merging and then collecting into a list makes the clearing steps below wait until
            // both the removals and the folder store clear have finished.
            Observable.merge(
                listOf(
                    listOf(Sign.Signature, Sign.Initials, Sign.Stamp).mapAndZipSingles {
                        signatureRepository.removeDocument(DocumentRemoval.RemoveAllLocal(it))
                    },
                    folderStore.clear()
                )
            ).toList().toObservable()
        }.map {
            sessionCleaner.clearSessionAndCache()
            documentStorage.clearAllFolders()
            flagPreferences.clear()
            FolderTypes.clearCache()
        }.flatMap { resetDocumentSignatures() }

    fun resetSignatures(flag: Flag): Observable<Unit> {
        val flow = when (flag) {
            is Flag.Enabled -> resetDocumentSignatures()
            is Flag.Disabled -> deleteAccountSignatures()
        }

        // The registration source property is cleared after either flow, in the doFinally callback.
        return flow.doFinally {
            analyticsTracker.applyProperties(
                mapOf("registration_source" to null)
            )
        }
    }
}
