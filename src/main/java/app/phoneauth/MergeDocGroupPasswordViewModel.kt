package app.phoneauth

import androidx.lifecycle.MutableLiveData
import app.document.actions.DocumentOpener
import app.document.actions.NotificationTarget
import app.document.actions.TargetKind
import app.document.merge.DocumentGroupGateway
import app.folders3.DocumentRepository
import app.folders3.FolderTypes
import app.folders3.toDocumentIds
import app.invite.steps2.AuthType
import app.route2.Route
import app.sync.SyncRepository
import app.util2.mapAndZipSingles
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.document.Document
import f90.s
import java.util.concurrent.TimeUnit

class MergeDocGroupPasswordViewModel(private val authRepository: DocumentGroupGateway,
                                     private val documentRepository: SyncRepository,
                                     private val downloadService: DocumentRepository,
                                     private val uploadService: DocumentOpener
) : BaseViewModel() {

    val timer = MutableLiveData<Long>()
    val result = MutableLiveData<Route>()

    /**
     * A successful resend request restarts the 30 second countdown on the button.
     */
    fun resendPassword(stepId: String, docGroupId: String) {
        authRepository.checkStatus(stepId, docGroupId)
                .subscribeGroupSingle(
                        onSuccess = {
                            startResendTimer()
                        }
                )
    }

    fun submitPassword(docGroupId: String,
                       stepId: String,
                       password: String,
                       authType: AuthType,
                       docIds: List<String>,
                       isGuestUser: Boolean) {
        // Order matters: the password is checked first, then every document is downloaded, and
        // only then is the open request built.
        authRepository.checkStatusWithGroup(docGroupId, stepId, password, authType)
                .M { fetchDocuments(docIds) }
                .V {
                    // The route opens the given document ids as a folder target, passing the guest
                    // flag through unchanged.
                    uploadService.openRequest(NotificationTarget.TypedTarget(toDocumentIds(docIds),
                            isGuestUser, true, TargetKind.FOLDER))
                }
                .subscribeGroup(result::postValue)
    }

    // Downloads every document into the document group folder and collects the raw documents
    private fun fetchDocuments(documentIds: List<String>): s<List<Document>> {
        // One download per id, zipped so the result only arrives after all of them succeed; any
        // single failure fails the whole list.
        return mapAndZipSingles(documentIds) {
            documentRepository.downloadDocument(it, FolderTypes.getDocumentGroupFolderId())
                    .V { result -> downloadService.findDocument(result.documentId) }
                    .h0 { it.raw }
        }
    }

    // Counts down the seconds left until the password can be resent
    fun startResendTimer() {
        // Emits 30 ticks one second apart starting immediately, numbered 0 to 29.
        s
                .d0(0L, 30L, 0, 1, TimeUnit.SECONDS)
                .subscribeStream {
                    // Turns tick numbers into seconds left: tick 0 posts 30, tick 29 posts 1.
                    timer.postValue(30L - it)
                }
    }
}
