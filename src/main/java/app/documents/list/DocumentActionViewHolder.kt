/*
 * Binds a list row so that tapping anywhere on its view reports the bound ListItem to the
 * listener.
 */
package app.documents.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import document3.ListItem

class DocumentActionViewHolder(
    val view: View,
    private val callbacks: DocumentActionListener
) : RecyclerView.ViewHolder(view) {

    fun bind(document: ListItem) {
        view.setOnClickListener {
            callbacks.onDocumentClick(document)
        }
    }
}
