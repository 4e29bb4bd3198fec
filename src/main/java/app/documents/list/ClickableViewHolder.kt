/*
 * Generic row holder whose bind makes a tap anywhere on the view call the listener's
 * onDocumentClick with the bound ListItem.
 */
package app.documents.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import document3.ListItem

class ClickableViewHolder(
    val view: View,
    private val listener: DocumentActionListener
) : RecyclerView.ViewHolder(view) {

    fun bind(item: ListItem) {
        view.setOnClickListener {
            listener.onDocumentClick(item)
        }
    }
}
