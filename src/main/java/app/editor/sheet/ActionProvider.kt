/*
 * Declares how an editor dialog is loaded for documents, with extension filters that trim the
 * loaded list at the first INNER_DIVIDER entry. takeBeforeDivider keeps what comes before that
 * divider and dropFirstDivider keeps what comes after it. Both reshape only ShowDocumentList
 * results and pass any other dialog through unchanged.
 */
package app.editor.sheet

import com.meltadex.app.actions.SheetAction
import com.meltadex.app.editor.EditorDialog
import io.reactivex.Single
import app.folders3.DocumentId

/**
 * Service that provides actions that should be shown to user for the particular document
 */
internal interface ActionProvider {

    fun loadActions(documents: List<DocumentId>): Single<EditorDialog>

    /**
     * Additional filters applied to the loaded actions
     */
    object ActionFilters {
        fun ActionProvider.takeBeforeDivider(documents: List<DocumentId>): Single<EditorDialog> {
            return loadActions(documents)
                .map(TakeBeforeDividerMapper)
        }

        fun ActionProvider.dropFirstDivider(documents: List<DocumentId>): Single<EditorDialog> {
            return loadActions(documents)
                .map(DropFirstDividerMapper)
        }

        private object TakeBeforeDividerMapper : (EditorDialog) -> EditorDialog {
            override fun invoke(our: EditorDialog): EditorDialog {
                return if (our is EditorDialog.ShowDocumentList) {
                    // takeWhile stops at the first divider, so [A, B, DIV, C] yields [A, B]; a
                    // list with no divider is kept whole.
                    EditorDialog.ShowDocumentList(
                        our.items.takeWhile { it.action.action != SheetAction.INNER_DIVIDER },
                        our.details
                    )
                } else our
            }
        }

        private object DropFirstDividerMapper : (EditorDialog) -> EditorDialog {
            override fun invoke(our: EditorDialog): EditorDialog {
                // A one-item list is returned as it is. Otherwise dropWhile plus drop(1) removes
                // everything up to and including the first divider, so [A, DIV, B] gives [B], and
                // a longer list with no divider comes out empty.
                return if (our is EditorDialog.ShowDocumentList && our.items.size != 1) {
                    EditorDialog.ShowDocumentList(
                        our.items
                            .dropWhile { it.action.action != SheetAction.INNER_DIVIDER }
                            .drop(1),
                        our.details
                    )
                } else our
            }
        }

    }

}
