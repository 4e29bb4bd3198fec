package freeformlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.meltadex.android.R
import freeform.FreeFormAction
import freeform.FreeFormItem

/**
 * Rows of free-form requests: a tap on the email opens the request's document (with its message),
 * the action button reports the row as changed.
 */
class FreeFormAdapter(
    private val onChange: (FreeFormAction.ItemChanged) -> Unit,
    private val onNavigate: (String, String) -> Unit
) : ListAdapter<FreeFormItem, FreeFormAdapter.ViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_free_form_request, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val email = view.requireViewById<TextView>(R.id.free_form_request_email)
        private val action = view.requireViewById<Button>(R.id.free_form_request_action)

        fun bind(item: FreeFormItem) {
            email.text = item.email
            email.setOnClickListener { onNavigate(item.documentId, item.message) }
            action.setOnClickListener { onChange(FreeFormAction.ItemChanged(item)) }
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<FreeFormItem>() {
            override fun areItemsTheSame(oldItem: FreeFormItem, newItem: FreeFormItem) =
                oldItem.documentId == newItem.documentId && oldItem.email == newItem.email

            override fun areContentsTheSame(oldItem: FreeFormItem, newItem: FreeFormItem) = oldItem == newItem
        }
    }
}
