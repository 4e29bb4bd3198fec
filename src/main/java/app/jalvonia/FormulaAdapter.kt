/*
 * Shows a list of strings in a RecyclerView and reports which one was tapped. The list sits in a
 * replaceable field that the caller swaps through the update method. Each bound row attaches a
 * click listener that passes that row's own text to the callback given at construction.
 */
package app.jalvonia

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util2.inflateLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.screen_text_input.R
import com.meltadex.screen_text_input.databinding.ItemPopupFormulaBinding

class FormulaAdapter(
    private var items: List<String>,
    private val onItemClick: (String) -> Unit
) :
    RecyclerView.Adapter<FormulaAdapter.ItemViewHolder>() {

    fun updateItems(items: List<String>) {
        this.items = items
        // Rebinds every row, since the new list may differ from the old one in length and order.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(parent.inflateLayout(R.layout.item_popup_formula), onItemClick)
    }

    override fun getItemCount() = items.count()

    inner class ItemViewHolder(view: View, private val onClick: (String) -> Unit) :
        RecyclerView.ViewHolder(view) {

        private val viewBinding: ItemPopupFormulaBinding by viewBinding(ItemPopupFormulaBinding::bind)

        fun bind(text: String) {
            viewBinding.text.text = text
            viewBinding.root.setOnClickListener {
                onClick(text)
            }
        }
    }
}
