/*
 * Shows a list of sheet actions: DefaultAction items become clickable rows, and DividerAction
 * items become plain divider rows. The layout resource id serves as the view type, so
 * getItemViewType and onCreateViewHolder must agree on the same two layouts. setItems replaces the
 * whole list and redraws every row. A tap on an enabled row passes the wrapped action to the
 * callback given at construction.
 */
package fragment.uploadtiles

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.LazyViewBindingProperty
import app.editor.util.setStyledText
import app.picker.ActionDescriptor as BottomSheetAction
import app.picker.DefaultAction
import app.picker.DividerAction
import app.picker.SheetAction2
import app.ui.binding.ItemListBiggerBinding
import app.util2.ContextUtils
import app.util2.inflateLayout
import app.util2.setFormattedText
import com.meltadex.android.R
import com.meltadex.app.actions.UploadItemContent
import kotlin.reflect.KClass

internal class UploadActionsAdapter(
    private val onActionClick: (BottomSheetAction) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so the list shows nothing until setItems is called.
     */
    private var items: List<SheetAction2> = emptyList()

    private fun throwUnsupportedViewType(viewType: Int): Nothing {
        throw IllegalArgumentException("Unsupported view type $viewType")
    }

    private fun KClass<out SheetAction2>.throwUnsupportedType(): Nothing {
        throw IllegalArgumentException("Type ${this.simpleName} is not supported by this adapter")
    }

    /**
     * Returns false for out-of-range positions such as RecyclerView.NO_POSITION (-1), so item
     * decorations can call it for views that have no adapter position.
     */
    fun isDividerAt(position: Int): Boolean {
        return if (position < 0 || position >= items.size) {
            false
        } else {
            val item = items[position]
            item is DividerAction
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<SheetAction2>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Any SheetAction2 other than these two kinds throws here, before a holder is created for it.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = items[position]) {
            is DefaultAction -> R.layout.item_list_bigger
            is DividerAction -> R.layout.item_action_sheet_divider_marginless
            else -> item::class.throwUnsupportedType()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dividers carry no data to bind, so their holder is left as inflated.
        when (val item = items[position]) {
            is DefaultAction -> (holder as ActionViewHolder).bind(item)
            is DividerAction -> Unit
            else -> Unit
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is the layout id returned by getItemViewType, so it is inflated directly.
        val view = parent.inflateLayout(viewType, attachToRoot = false)
        return when (viewType) {
            R.layout.item_list_bigger -> ActionViewHolder(view)
            R.layout.item_action_sheet_divider_marginless -> DividerViewHolder(view)
            else -> throwUnsupportedViewType(viewType)
        }
    }

    inner class ActionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Binds to itemView on first access and reuses that binding for later binds of this
         * holder.
         */
        private val binding by LazyViewBindingProperty { holder: RecyclerView.ViewHolder -> ItemListBiggerBinding.bind(holder.itemView) }

        fun bind(item: SheetAction2) {
            binding.icon.setImageResource(item.action.icon)
            binding.text.setFormattedText(item.action.title)

            binding.root.apply {
                setOnClickListener {
                    // Requires item.action to be an UploadItemContent. The cast runs on every tap,
                    // before the enabled check, so it also runs for disabled rows.
                    val action = item.action as UploadItemContent
                    if (item.isEnabled) {
                        this@UploadActionsAdapter.onActionClick(action.action)
                    }
                }
                // Disabled rows stay clickable but fire nothing; only their alpha, read from
                // dimension resources, marks them as disabled.
                alpha = if (item.isEnabled) {
                    ContextUtils.getFloatResource(context, R.dimen.action_sheet_item_enable_alpha)
                } else {
                    ContextUtils.getFloatResource(context, R.dimen.action_sheet_item_disable_alpha)
                }
            }

            item.label?.let {
                binding.label.setStyledText(it)
            }

            // Set on every bind, so a recycled view that showed a label hides it when the new item
            // has none.
            binding.label.visibility = if (item.label == null) View.GONE else View.VISIBLE
        }
    }

    class DividerViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
