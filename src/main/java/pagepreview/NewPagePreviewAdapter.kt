/*
 * Renders page previews as RecyclerView tiles using the item_page_preview_new layout, with one
 * page highlighted as selected. Both pdfRenderingEngine and onClick are lateinit and are read in
 * onCreateViewHolder, so they must be set before the list creates its first holder. Each bind sets
 * the tap handler, the selected state and the page number, then requests a preview render from the
 * engine and puts the resulting bitmap into the preview view. Reassigning selectedPageIndex asks
 * the adapter to rebind the previously and newly selected positions.
 */
package pagepreview

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.data.RenderQuality
import app.pages.PageEditor
import com.meltadex.android.databinding.ItemPagePreviewNewBinding
import app.util2.inflateLayout
import app.util2.subscribeSingle
import com.meltadex.android.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import recycler.BaseListAdapter

class NewPagePreviewAdapter : BaseListAdapter<PagePreviewItemData, NewPagePreviewAdapter.NewPageViewHolder>() {

    lateinit var pdfRenderingEngine: PageEditor
    lateinit var onClick: (pageIndexOfTotal: Int) -> Unit

    fun isEnabled(): Boolean = true

    /**
     * The initial selection is 0. The value is matched against indexOfTotal in bind and used as an
     * adapter position in the observer, so redraws hit the right tiles only while indexOfTotal
     * equals position.
     */
    var selectedPageIndex: Int by SelectedPageObserver(0)

    // Redraws both the previously and the newly selected page.
    private inner class SelectedPageObserver(initialValue: Int) : ObservableProperty<Int>(initialValue) {

        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            // No redraw happens when the value is unchanged; going from 1 to 3 rebinds positions 1
            // and 3.
            if (newValue != oldValue) {
                notifyItemChanged(oldValue)
                notifyItemChanged(newValue)
            }
        }
    }

    override fun onBindViewHolder(holder: NewPageViewHolder, position: Int) =
        holder.bind(items[position], selectedPageIndex)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewPageViewHolder =
        NewPageViewHolder(parent.inflateLayout(R.layout.item_page_preview_new), pdfRenderingEngine, onClick)

    class NewPageViewHolder(
        view: View,
        private val pdfRenderingEngine: PageEditor,
        private val onClick: (pageIndexOfTotal: Int) -> Unit,
    ) : RecyclerView.ViewHolder(view) {

        // The binding is built lazily from itemView via NewPageBindingFactory the first time
        // viewBinding is read.
        private val viewBindingDelegate = LazyViewBindingProperty(emptyVbCallback(), NewPageBindingFactory())
        private val viewBinding by viewBindingDelegate

        fun bind(item: PagePreviewItemData, selectedPageIndex: Int) {
            viewBinding.root.run {
                // Each bind installs a fresh listener, so a reused holder reports the page it now
                // displays.
                setOnClickListener { onClick(item.indexOfTotal) }
                isSelected = (item.indexOfTotal == selectedPageIndex)
            }
            // Displayed numbers are one-based: indexOfTotal 4 shows "5".
            viewBinding.index.text = (item.indexOfTotal + 1).toString()

            loadPreview(pageIndexOfTotal = item.indexOfTotal)
        }

        private fun loadPreview(pageIndexOfTotal: Int) {
            // Only the bitmap property of the emitted result is placed into the preview view.
            pdfRenderingEngine.loadPage(pageIndexOfTotal, RenderQuality.Preview).subscribeSingle({ bitmap ->
                viewBinding.preview.setImageBitmap(bitmap.bitmap)
            })
        }
    }
    class NewPageBindingFactory : (RecyclerView.ViewHolder) -> ItemPagePreviewNewBinding {
        override fun invoke(holder: RecyclerView.ViewHolder): ItemPagePreviewNewBinding = ItemPagePreviewNewBinding.bind(holder.itemView)
    }
}
