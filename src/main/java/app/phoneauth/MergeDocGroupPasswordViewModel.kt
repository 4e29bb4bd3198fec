/*
 * Verifies a document group step and, on success, downloads the group's documents and turns them
 * into a Route for the screen. submitPassword chains three stages: the gateway password check,
 * fetchDocuments over every id, then DocumentOpener.openFlow, whose Route is posted to result.
 * resendPassword and startResendTimer share the timer LiveData, which the fragment uses to gate
 * its resend button.
 */
package app.phoneauth

import androidx.lifecycle.MutableLiveData
import app.document.actions.DocumentOpener
import app.document.actions.NotificationTarget
import app.document.actions.TargetKind
import app.document.merge.DocumentGroupGateway
import app.folders3.DocumentRepository
import app.folders3.FolderTypes
import app.folders3.DocumentIdLists.toDocumentIds
import app.invite.steps2.AuthType
import app.route2.Route
import app.sync.SyncRepository
import app.util2.RxListUtils.mapAndZipSingles
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.document.Document
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class MergeDocGroupPasswordViewModel(private val documentGroupGateway: DocumentGroupGateway,
                                     private val syncRepository: SyncRepository,
                                     private val documentRepository: DocumentRepository,
                                     private val uploadService: DocumentOpener
) : BaseViewModel() {

    val timer = MutableLiveData<Long>()
    val result = MutableLiveData<Route>()

    fun resendPassword(stepId: String, docGroupId: String) {
        // The timer restarts only after checkStatus emits, so a resend that emits nothing leaves
        // the button state unchanged.
        bySubscribeCompose(documentGroupGateway.checkStatus(stepId, docGroupId),
                        onNext = {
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
        // Documents are fetched only after the password check emits. The fetched list itself is
        // ignored, and openFlow is built from the original docIds and marked as a folder target.
        bySubscribeCompose(documentGroupGateway.checkStatusWithGroup(docGroupId, stepId, password, authType)
                .flatMap { fetchDocuments(docIds) }
                .flatMapSingle {
                    uploadService.openFlow(NotificationTarget.TypedTarget(toDocumentIds(docIds),
                            isGuestUser, true, TargetKind.FOLDER))
                }, onNext = result::postValue)
    }

    // Downloads every document into the document group folder and collects the raw documents
    private fun fetchDocuments(documentIds: List<String>): Observable<List<Document>> {
        return mapAndZipSingles(documentIds) {
            // Each download goes to the document group folder, and the stored document is then
            // looked up by the id that the download returns.
            syncRepository.downloadDocument(it, FolderTypes.getDocumentGroupFolderId())
                    .flatMapSingle { result -> documentRepository.findDocument(result.id) }
                    .map { it.raw }
        }
    }

    // Counts down the seconds left until the password can be resent
    fun startResendTimer() {
        bySubscribeCompose(Observable
                .intervalRange(0L, 30L, 0, 1, TimeUnit.SECONDS), onNext = {
                    timer.postValue(30L - it)
                })
    }
}
