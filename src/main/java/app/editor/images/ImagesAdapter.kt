/*
 * Drives a grid whose tiles come in two kinds: in mode 0 an add-image tile sits at position 0 and
 * page tiles follow, and in other modes there are only page tiles. Page tiles ask PageRenderer for
 * their bitmap by adapter position and show a page number whose base depends on the mode. Drag
 * moves go to ImageActions.moveImage, and RecyclerView is told of the move and renumbering only
 * after that completes. Holders read adapterPosition at bind and click time, not the position
 * passed to onBindViewHolder.
 */
package app.editor.images

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.editor.databinding.ItemAddImageBinding
import com.meltadex.editor.databinding.ItemAddPagesBinding
import dragdrop.DraggableAdapter
import dragdrop.DraggableViewHolder
import editor.R
import app.logging.Log2
import app.util2.inflateLayout
import util.makeGone
import util.makeVisible
import app.util2.replaceAllElements
import util.subscribeOnce
import util.subscribeValue
import app.viewer2.PageRenderer

class ImagesAdapter(
    private val columnCount: Int,
    private val mode: Int,
    private val imageActionsCallback: ImageActions,
    private val pageRenderer: PageRenderer
) :
    DraggableAdapter<RecyclerView.ViewHolder>() {

    // mode 0 starts with an "add image" item
    private val items = mutableListOf<Any>().apply {
        // The placeholder only reserves index 0 for the add-image tile; the adapter uses the
        // list's size and removals, never its elements.
        if (mode == 0) add(Any())
    }

    companion object {
        private val TAG = ImagesAdapter::class.java.simpleName

        private const val TYPE_ADD_IMAGE = 0
        private const val TYPE_PAGE = 1
    }

    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        // In mode 0 a move starting or ending at position 0 is dropped so the add-image tile stays
        // first; other modes forward every move.
        if (mode != 0 || (fromPosition != 0 && toPosition != 0)) {
            imageActionsCallback.moveImage(fromPosition, toPosition).subscribeOnce(
                {
                    notifyItemMoved(fromPosition, toPosition)
                    // The tiles between the two positions shift by one and are rebound to redraw
                    // their numbers; moving 2 to 5 rebinds 4, 3 and 2, and moving 5 to 2 rebinds
                    // 5, 4 and 3, leaving out the moved tile, which onItemCleared renumbers.
                    if (fromPosition < toPosition) {
                        for (i in toPosition - 1 downTo fromPosition) {
                            notifyItemChanged(i, false)
                        }
                    } else {
                        for (i in fromPosition downTo toPosition + 1) {
                            notifyItemChanged(i, false)
                        }
                    }
                },
                {
                    // On failure only a log entry is written; no move is notified.
                    Log2.error(TAG, "Error after move: ${it.message}")
                })
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Only mode 0 has the add-image type, and only at position 0.
     */
    override fun getItemViewType(position: Int) =
        if (mode == 0 && position == 0) TYPE_ADD_IMAGE else TYPE_PAGE

    public fun removeItem(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
        // Every tile after the removed one moved up by one, so each is rebound to show its new
        // number.
        for (i in position until items.size) {
            notifyItemChanged(i)
        }
    }

    public fun refreshItem(position: Int) {
        notifyItemChanged(position)
    }

    public fun setItems(newItems: List<Any>) {
        items.replaceAllElements(newItems)
        notifyDataSetChanged()
    }

    /**
     * The position argument is unused; each holder reads adapterPosition itself.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PageViewHolder -> holder.bind(mode, imageActionsCallback)
            is AddImageViewHolder -> holder.bind()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_ADD_IMAGE) {
            AddImageViewHolder(parent.inflateLayout(R.layout.item_add_image, false))
        } else {
            PageViewHolder(parent.inflateLayout(R.layout.item_add_pages, false))
        }

    inner class AddImageViewHolder(
        view: View,
    ) : RecyclerView.ViewHolder(view) {

        private val viewBinding by viewBinding(ItemAddImageBinding::bind)

        fun bind() {
            // columnCount serves as both width and height in pixels, so the add button is square;
            // margins go on its top and right only.
            val lp = FrameLayout.LayoutParams(columnCount, columnCount)
            val margin = viewBinding.root.context.resources.getDimensionPixelOffset(R.dimen.margin_small)
            lp.setMargins(0, margin, margin, 0)
            viewBinding.addButton.layoutParams = lp
            // adapterPosition is read when clicked, so moves made after binding are reflected.
            viewBinding.addButton.setOnClickListener { imageActionsCallback.onImageClick(adapterPosition) }
        }
    }

    inner class PageViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view), DraggableViewHolder {

        private val viewBinding by viewBinding(ItemAddPagesBinding::bind)

        /**
         * Counts binds of this holder; a render result is shown only if no later bind came after
         * its request, e.g. bind gives 1, a rebind gives 2, and the late result for 1 is dropped.
         */
        private var renderRequest = 0

        override fun onItemSelected() {
            // While dragged, the number text is replaced by a down-arrow icon.
            viewBinding.pageNumber.text = ""
            viewBinding.pageNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_arrow_down, 0, 0, 0)
        }

        override fun onItemCleared() {
            // In mode 0 the add tile takes position 0, so positions already count from 1; other
            // modes add 1, so position 0 shows "1".
            val pageNumber =
                if (mode == 0) adapterPosition else adapterPosition + 1
            viewBinding.pageNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            viewBinding.pageNumber.text = pageNumber.toString()
        }

        fun bind(mode: Int, imageActionsCallback: ImageActions) {
            with(viewBinding.pageImage) {
                // Clearing first stops a recycled view from showing its previous page while the
                // new render is pending.
                setImageBitmap(null)
                val lp = FrameLayout.LayoutParams(columnCount, columnCount)
                layoutParams = lp
            }

            // The bitmap is requested for the adapter position; the renderer maps it to its page,
            // so in mode 0 position 1 is the first page.
            val request = ++renderRequest
            pageRenderer.renderPage(adapterPosition)
                .subscribeValue(
                    { if (request == renderRequest) viewBinding.pageImage.setImageBitmap(it) },
                    { Log2.error(TAG, "Cannot show image in onBind()") }
                )

            // Mode 0 numbers from the position directly, mode 2 numbers from 1 with delete and
            // margins, and any other mode numbers from 1 without delete.
            when (mode) {
                0 -> bindZeroBased()
                2 -> bindOneBasedVisible()
                else -> bindOneBasedHidden()
            }
            viewBinding.root.setOnClickListener { imageActionsCallback.onImageClick(adapterPosition) }
            viewBinding.deleteButton.setOnClickListener { imageActionsCallback.onImageDelete(adapterPosition) }
        }

        private fun bindZeroBased() {
            viewBinding.pageNumber.text = adapterPosition.toString()
            // Position 0 gets no delete button and no margins; every other position gets both.
            viewBinding.deleteButton.visibility = if (adapterPosition != 0) View.VISIBLE else View.GONE

            val lp = viewBinding.pageContainer.layoutParams as? FrameLayout.LayoutParams
            val margin = viewBinding.root.context.resources.getDimensionPixelOffset(R.dimen.margin_small)
            if (adapterPosition != 0) {
                lp?.setMargins(0, margin, margin, 0)
            } else {
                lp?.setMargins(0, 0, 0, 0)
            }
            viewBinding.pageContainer.layoutParams = lp
        }

        private fun bindOneBasedVisible() {
            viewBinding.pageNumber.text = (adapterPosition + 1).toString()
            viewBinding.deleteButton.makeVisible()

            val lp = viewBinding.pageContainer.layoutParams as? FrameLayout.LayoutParams
            val margin = viewBinding.root.context.resources.getDimensionPixelOffset(R.dimen.margin_small)
            // Mode 2 always shows delete and applies top and right margins.
            lp?.setMargins(0, margin, margin, 0)
            viewBinding.pageContainer.layoutParams = lp
        }

        private fun bindOneBasedHidden() {
            viewBinding.pageNumber.text = (adapterPosition + 1).toString()
            // Container margins are left as they are in this mode.
            viewBinding.deleteButton.makeGone()
        }
    }
}
