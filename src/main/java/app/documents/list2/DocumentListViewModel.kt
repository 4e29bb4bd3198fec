/*
 * Backs a document list screen. loadDocuments fetches documents by id and publishes them in the
 * documents LiveData. openDocument asks the opener for a route and posts it as a message. Both
 * methods hand their Rx stream and a success callback to bySubscribeComposeLoading from the base
 * class.
 */
package app.documents.list2

import androidx.lifecycle.MutableLiveData
import app.document.actions.DocumentOpener
import app.document.actions.NotificationTarget
import app.folders3.DocumentId
import app.folders3.DocumentRepository
import app.folders3.DocumentIdLists
import app.route2.Route
import app.mapping.DocumentLocalListMapper
import com.meltadex.app_core.mvvm.BaseViewModel
import document3.DocumentContent
import io.reactivex.Single

class DocumentListViewModel(
    private val documentUseCase: DocumentRepository,
    private val documentLocalListMapper: DocumentLocalListMapper,
    private val actionDispatcher: DocumentOpener
) : BaseViewModel() {

    val documents = MutableLiveData<List<DocumentContent>>()

    private fun routeTo(route: Route) = postMessage(route)

    fun loadDocuments(documentIds: List<DocumentId>) {
        // The repository is queried with the ids turned into strings, and its result goes through
        // documentLocalListMapper before it reaches the LiveData.
        val observable = documentUseCase.findByIds(DocumentIdLists.toStrings(documentIds))
            .map(documentLocalListMapper)

        // Assigning value rather than posting it requires this callback to run on the main thread.
        bySubscribeComposeLoading(observable, { documents.value = it })
    }

    fun openDocument(params: Pair<DocumentId, Boolean>) {
        bySubscribeComposeLoading(
            single = Single.just(params)
                .flatMap { (id, openDocumentWithoutSign) ->
                    val documentId = id.value
                    // The Boolean picks the target. For id "42" with true, it builds a
                    // DeepLinkDataTarget named "42" with flag and notify both false. With false,
                    // it builds a TypedNamedTarget named "42".
                    if (openDocumentWithoutSign) {
                        actionDispatcher.openFlow(
                            NotificationTarget.DeepLinkDataTarget(
                                name = documentId,
                                flag = false,
                                notify = false
                            )
                        )
                    } else {
                        actionDispatcher.openFlow(
                            NotificationTarget.TypedNamedTarget(
                                name = documentId
                            )
                        )
                    }
                },
            onSuccess = this::routeTo
        )
    }
}
