package valmelix3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.media.DateFormatter
import app.navigation.resolve
import com.meltadex.android.R
import items.DocumentGroupItem

/**
 * Rows of the document groups list: name, documents count and last update.
 */
class DocumentGroupsAdapter(
    private val onGroupClick: (DocumentGroupItem) -> Unit,
) : RecyclerView.Adapter<DocumentGroupsAdapter.GroupViewHolder>() {

    private val groups = ArrayList<DocumentGroupItem>()

    fun setGroups(groups: List<DocumentGroupItem>) {
        this.groups.clear()
        this.groups.addAll(groups)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = groups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder =
        GroupViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_document_group_r15, parent, false))

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        holder.bind(groups[position])
    }

    inner class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name: TextView = view.findViewById(R.id.document_group_name)!!
        private val details: TextView = view.findViewById(R.id.document_group_details)!!

        fun bind(group: DocumentGroupItem) {
            val context = itemView.context
            name.text = group.name
            val count = context.resources.getQuantityString(R.plurals.document_group_documents_r15, group.documentsCount, group.documentsCount)
            details.text = if (group.lastUpdated >= 0) {
                "$count · ${DateFormatter.instance.formatDateAndTime(group.lastUpdated).resolve(context)}"
            } else {
                count
            }
            itemView.setOnClickListener { onGroupClick(group) }
        }
    }
}
