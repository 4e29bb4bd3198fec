/*
 * Feeds a fixed list of InfoDialogData to the info pager, one item per position; the adapter never
 * changes the list, so the item count stays constant.
 */
package app.dialogs

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dialog3.InfoDialogData
import app.util2.inflateLayout
import app.util2.setTextFromResource
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.app_dialogs.R
import com.example.app_dialogs.databinding.ItemAppDialogsInfoBinding

internal class InfoListAdapter(private val items: List<InfoDialogData>) :
    RecyclerView.Adapter<InfoListAdapter.InfoViewHolder>() {

    override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder {
        return InfoViewHolder(parent.inflateLayout(R.layout.item_app_dialogs_info))
    }

    override fun getItemCount() = items.size

    class InfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The binding is made from the holder's item view on first access.
         */
        private val binding by viewBinding(ItemAppDialogsInfoBinding::bind)

        /**
         * All three views are set on every bind, so a recycled holder carries nothing over from
         * its previous item.
         */
        fun bind(item: InfoDialogData) {
            binding.image.setImageResource(item.imageRes)
            binding.title.setTextFromResource(item.title)
            binding.description.setTextFromResource(item.description)
        }
    }
}
