package app.documents.list2

import androidx.lifecycle.l0_2
import app.document.actions.DocumentOpener
import app.document.actions.NotificationTarget
import app.folders3.DocumentId
import app.folders3.DocumentRepository
import app.folders3.toStrings
import app.mapping.DocumentLocalListMapper
import com.meltadex.app_core.mvvm.BaseViewModel
import document3.DocumentContent
import f90.z

/**
 * Loads documents by id for display and routes to the opener's target for a chosen document.
 */
class DocumentListViewModel(
    private val documentUseCase: DocumentRepository,
    private val scheduler: DocumentLocalListMapper,
    private val actionDispatcher: DocumentOpener
) : BaseViewModel() {

    val documents = l0_2<List<DocumentContent>>()

    /**
     * Each call starts a new subscription; results replace the whole list rather than merging.
     */
    fun loadDocuments(documentIds: List<DocumentId>) {
        val observable = documentUseCase.findByIds(documentIds.toStrings)
            .G(scheduler)

        subscribeSingleWithLoading(observable) { documents.value = it }
    }

    /**
     * The boolean selects the target: true opens via deep link without populating a template or
     * the advanced editor, false opens the named target. Both pass no source view, and the
     * resulting route goes to routeTo.
     */
    fun openDocument(params: Pair<DocumentId, Boolean>) {
        subscribeSingleWithLoading(
            observable = z.F(params)
                .y { (id, openDocumentWithoutSign) ->
                    val documentId = id.value
                    if (openDocumentWithoutSign) {
                        actionDispatcher.openRequest(
                            NotificationTarget.DeepLinkDataTarget(
                                documentId = documentId,
                                populateTemplate = false,
                                advancedEditor = false,
                                sourceView = null
                            )
                        )
                    } else {
                        actionDispatcher.openRequest(
                            NotificationTarget.TypedNamedTarget(
                                documentId = documentId,
                                sourceView = null
                            )
                        )
                    }
                },
            onSuccess = this::routeTo
        )
    }
}
