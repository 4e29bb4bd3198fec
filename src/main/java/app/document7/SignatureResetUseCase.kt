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
import app.tracking.Marker
import app.util2.mapAndZipSingles
import com.meltadex.network.responses.document.Sign
import f90.s

class SignatureResetUseCase(
    private val accountApi: Disposable,
    private val signatureRepository: SignRepository,
    private val documentCache: FlagPreferences,
    private val signatureFlowTracker: TokenProvider,
    private val userSessionStore: UserRepository,
    private val signatureCache: FolderStore,
    private val signatureStore: DocumentStorage,
    private val sessionCleaner: SessionCleaner,
    private val analyticsTracker: Marker
) {

    private fun resetDocumentSignatures(): s<Unit> {
        // Logs out first; the user is cleared only after that succeeds, then the disposal and
        // folder cache clearing run as side effects.
        return signatureFlowTracker.logout().M {
            userSessionStore.clearUser().f(s.f0(Unit))
        }.h0 {
            accountApi.dispose()
        }.h0 {
            FolderTypes.clearCache()
        }
    }

    /**
     * Loads the user, removes local signatures, initials, stamps and the signature cache together,
     * clears local stores, then runs the same logout as the enabled path.
     */
    private fun deleteAccountSignatures(): s<Unit> = userSessionStore
        .loadUser()
        .M {
            s.p(
                listOf(
                    listOf(Sign.Signature, Sign.Initials, Sign.Stamp).mapAndZipSingles {
                        signatureRepository.remove(DocumentRemoval.RemoveAllLocal(it))
                    },
                    signatureCache.clear()
                )
            ).L0().W()
        }.h0 {
            sessionCleaner.clearSessionAndCache()
            signatureStore.clearAllFolders()
            documentCache.clear5()
            FolderTypes.clearCache()
        }.M { resetDocumentSignatures() }

    fun resetSignatures(flag: Flag): s<Unit> {
        // Enabled only logs out; Disabled also deletes local signature data before logging out.
        val flow = when (flag) {
            Flag.Enabled -> resetDocumentSignatures()
            Flag.Disabled -> deleteAccountSignatures()
        }

        // The registration source property is cleared after either flow, in the x callback.
        return flow.x {
            analyticsTracker.setUserProperties(
                mapOf("registration_source" to null)
            )
        }
    }
}
