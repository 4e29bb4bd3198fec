/*
 * Shows a list of strings in a RecyclerView by inflating layoutRes for every row and writing each
 * string into the row's TextView whose id is textStyle. setItems swaps the whole list and triggers
 * a full rebind, which is why the NotifyDataSetChanged lint warning is suppressed.
 */
package listing

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import di.module.SubscriptionLayout
import subscription.SubscriptionTextStyle
import app.util2.inflateLayout

@SuppressLint("NotifyDataSetChanged")
class StringListAdapter(
    private var items: List<String> = emptyList(),
    private val layoutRes: Int = SubscriptionLayout.listItem,
    private val textStyle: Int = SubscriptionTextStyle.text
) :
    RecyclerView.Adapter<StringListAdapter.StringViewHolder>() {

    override fun onBindViewHolder(
        holder: StringViewHolder,
        position: Int
    ) {
        // textStyle is handed over as the view id to look up in the row, not as a style.
        holder.bindLabel(label = items[position], id = textStyle)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): StringViewHolder =
        StringViewHolder(
            root = parent.inflateLayout(
                layoutId = layoutRes
            )
        )

    fun setItems(items: List<String>) {
        // The given list is kept as is, and every visible row is rebound afterwards.
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size


    class StringViewHolder(
        private val root: View
    ) : RecyclerView.ViewHolder(root) {

        fun bindLabel(label: String, id: Int) {
            // When the inflated row has no TextView with that id, the label is skipped without
            // error.
            root.findViewById<TextView>(id)?.let { textView ->
                textView.text = label
            }
        }
    }
}
