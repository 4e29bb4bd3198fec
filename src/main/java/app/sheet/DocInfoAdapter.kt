/*
 * Lists RoleInfo entries as cards that show a name, page and field counts, an optional signer
 * count and a rendered preview. The adapter hands its PageEditor and click callback to each new
 * view holder, so both lateinit properties must be set before the RecyclerView creates its first
 * holder. Binding fills in the text, wires the click to the entry's colorIndex and starts an
 * asynchronous preview render for that same index.
 */
package app.sheet

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.data.RenderQuality
import dalvotra.RoleInfo
import app.pages.PageEditor
import recycler.BaseListAdapter
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import app.util2.inflateLayout
import app.util2.subscribeSingle
import com.meltadex.android.R
import com.meltadex.android.databinding.ItemDocInfoInDgBinding

internal class DocInfoAdapter() :
    BaseListAdapter<RoleInfo, DocInfoAdapter.DocInfoViewHolder>() {

    /**
     * Must be assigned before any holder is created; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pdfRenderingEngine: PageEditor

    /**
     * Receives the bound entry's colorIndex on click; it must be assigned before any holder is
     * created.
     */
    lateinit var onClick: (Int) -> Unit

    override fun onBindViewHolder(hold: DocInfoViewHolder, position: Int) {
        hold.bind(items[position])
    }

    /**
     * Each holder keeps the engine and callback values current at creation time, so reassigning
     * them later does not reach existing holders.
     */
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): DocInfoViewHolder {
        return DocInfoViewHolder(
            group.inflateLayout(R.layout.item_doc_info_in_dg),
            pdfRenderingEngine,
            onClick
        )
    }

    internal class DocInfoViewHolder(
        view: View,
        private val renderingEngine: PageEditor,
        private val onItemClick: (Int) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        /**
         * The binding is created from itemView on first access and then reused across rebinds.
         */
        private val viewBinding: ItemDocInfoInDgBinding by LazyViewBindingProperty<RecyclerView.ViewHolder, ItemDocInfoInDgBinding>(
            viewBinder = { ItemDocInfoInDgBinding.bind(it.itemView) }
        )

        @SuppressLint("ClickableViewAccessibility")
        fun bind(info: RoleInfo) {
            val resources = viewBinding.root.context.resources

            viewBinding.docName.text = info.name
            // info.id serves as both the plural selector and the formatted number; the field count
            // does the same with info.priority.
            viewBinding.pagesInfo.text =
                resources.getQuantityString(R.plurals.page_count, info.id, info.id)

            viewBinding.fieldsInfo.text =
                resources.getQuantityString(R.plurals.field_count, info.priority, info.priority)

            // Visibility is set explicitly in both branches because a recycled holder may still
            // have the view hidden from an earlier bind.
            when (val availability = info.availability) {
                is RoleInfo.Availability.Available -> {
                    viewBinding.signerCount.isVisible = true
                    viewBinding.signerCount.text = resources.getQuantityString(
                        R.plurals.signer_count,
                        availability.count,
                        availability.count,
                    )
                }
                RoleInfo.Availability.NotAvailable -> viewBinding.signerCount.isGone = true
            }

            // The same colorIndex is passed to the click callback and used as the page index for
            // the thumbnail.
            viewBinding.root.setOnClickListener { onItemClick.invoke(info.colorIndex) }

            loadThumbnail(info.colorIndex)
        }

        /**
         * Starts at 0 and is incremented on each bind, so only the latest request's value matches
         * when results arrive.
         */
        private var thumbnailRequest = 0

        private fun loadThumbnail(position: Int) {
            // The render is asynchronous; a result arriving after the holder is rebound is
            // ignored so it cannot overwrite the new item's preview.
            val request = ++thumbnailRequest
            // Requests Preview quality for the given page index; the success lambda receives a
            // result whose bitmap fills the preview.
            renderingEngine.loadPage2(
                position,
                RenderQuality.Preview
            ).subscribeSingle({
                if (request == thumbnailRequest) viewBinding.preview.setImageBitmap(it.bitmap)
            })
        }
    }
}
