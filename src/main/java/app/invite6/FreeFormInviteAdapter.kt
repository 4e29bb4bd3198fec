/*
 * Shows invite items as RecyclerView rows and passes each row's edit and delete taps to a
 * FreeFormInviteListener. setItems supplies the list, onCreateViewHolder inflates one row layout
 * per holder, and onBindViewHolder gives the holder the item at that position so it can write the
 * title and wire both buttons.
 */
package app.invite6

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util2.inflateLayout
import com.meltadex.android.R
import com.meltadex.android.databinding.ItemEditFreeFormInviteBinding
import m6.g_2

class FreeFormInviteAdapter(
    private val listener: FreeFormInviteListener
) : RecyclerView.Adapter<FreeFormInviteAdapter.FreeFormInviteViewHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 until setItems is called.
     */
    private var items: MutableList<InviteItem> = mutableListOf()

    override fun onBindViewHolder(holder: FreeFormInviteViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FreeFormInviteViewHolder {
        return FreeFormInviteViewHolder(
            view = parent.inflateLayout(R.layout.item_edit_free_form_invite),
            listener = listener
        )
    }

    override fun getItemCount(): Int = items.size

    /**
     * Stores the given list itself rather than a copy, then redraws every row.
     */
    fun setItems(items: MutableList<InviteItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    class FreeFormInviteViewHolder(
        view: View,
        private val listener: FreeFormInviteListener
    ) : RecyclerView.ViewHolder(view) {

        private val viewBinding: ItemEditFreeFormInviteBinding by g_2 { holder: RecyclerView.ViewHolder ->
            ItemEditFreeFormInviteBinding.bind(holder.itemView)
        }

        /**
         * Holders are reused for different items, so each bind sets both listeners again; the
         * position is read when a button is tapped, not when the row is bound.
         */
        fun bind(item: InviteItem) {
            viewBinding.tvItemEditInviteData.text = item.title
            viewBinding.resendInviteButton.setOnClickListener {
                onEditClicked(item, it)
            }
            viewBinding.uninviteButton.setOnClickListener {
                onDeleteClicked(it)
            }
        }

        private fun onEditClicked(item: InviteItem, view: View) {
            listener.onEditClick(bindingAdapterPosition, item.title)
        }

        private fun onDeleteClicked(view: View) {
            listener.onDeleteClick(bindingAdapterPosition)
        }
    }

}
