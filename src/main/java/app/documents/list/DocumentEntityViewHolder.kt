/*
 * Renders a DocumentContent row through a DocumentEntityView. Each bind installs a fresh event
 * listener and then pushes a DocumentEntity built by DocumentStateMapper. The ViewState decides
 * where taps go, whether long clicks count, and whether a checkbox or a more button shows. create
 * inflates layout_document_entity_item into the parent.
 */
package app.documents.list

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util2.inflateLayout
import com.meltadex.android.R
import com.meltadex.app.view.DocumentEntity
import com.meltadex.app.view.DocumentEntityView
import document3.DocumentContent
import document3.ViewState

class DocumentEntityViewHolder(
    view: View,
    private val listener: DocumentActionListener
) : RecyclerView.ViewHolder(view) {

    /**
     * Looked up on first use, and the !! throws if the inflated layout lacks document_entity_view.
     */
    private val documentEntityView by lazy {
        view.findViewById<DocumentEntityView>(R.id.document_entity_view)!!
    }

    private val stateMapper by lazy {
        DocumentStateMapper()
    }

    companion object {
        fun create(parentView: ViewGroup, listener: DocumentActionListener): DocumentEntityViewHolder =
            DocumentEntityViewHolder(
                parentView.inflateLayout(R.layout.layout_document_entity_item),
                listener
            )
    }

    fun bind(
        item: DocumentContent,
        viewState: ViewState,
        clickHandler: (Int, DocumentContent) -> Unit
    ) {
        // Replaced on every bind so that a recycled holder reports the current item and viewState,
        // not the previous ones.
        documentEntityView.eventListener = DocumentEntityView.EventListener { event ->
            when (event) {
                is DocumentEntityView.Event.Clicked -> {
                    when {
                        // adapterPosition is read when the tap happens, so it can be
                        // RecyclerView.NO_POSITION if the row is already gone.
                        viewState.isSelectionActive() -> clickHandler.invoke(adapterPosition, item)
                        else -> listener.onDocumentClick(item)
                    }
                }

                is DocumentEntityView.Event.LongClicked -> {
                    // Long clicks reach clickHandler whether or not selection is already active,
                    // but they are dropped while loading, editing or searching.
                    if (viewState !is ViewState.Loading &&
                        viewState !is ViewState.Editing &&
                        viewState !is ViewState.Searching
                    ) {
                        clickHandler.invoke(adapterPosition, item)
                    }
                }

                is DocumentEntityView.Event.MenuClicked -> {
                    listener.onDocumentMenuClick(item)
                }
            }
        }
        val isSearching = viewState == ViewState.Searching
        val itemState =
            when {
                // Selection mode shows a checkbox reflecting item.isSelected; otherwise the row
                // uses the more-menu mode.
                viewState.isSelectionActive() -> DocumentEntity.EntityMode.Checkbox(item.isSelected)
                else -> DocumentEntity.EntityMode.More
            }

        documentEntityView.setState(stateMapper.map(
            raw = item,
            mode = itemState,
            isSearching = isSearching
        ))
    }
}
