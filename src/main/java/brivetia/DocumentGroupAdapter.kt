/*
 * Shows one group's documents as a recycled list. setDocuments replaces the backing list and
 * redraws all rows. Each holder shares the adapter's RequestManager and click callback, and bind
 * fills preview, title, roles and date from the document at its position.
 */
package brivetia

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.media.DateFormatter
import app.navigation.resolve
import app.ui.binding.DocumentItemBinding
import app.util2.inflateLayout
import com.bumptech.glide.RequestManager
import com.meltadex.android.R
import com.meltadex.network.responses.d_groups.DocumentForSingleGroup
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty

class DocumentGroupAdapter(
    private val requestManager: RequestManager, private val onItemClick: ((DocumentForSingleGroup) -> Unit)? = null
) : RecyclerView.Adapter<DocumentGroupAdapter.DocumentGroupViewHolder>() {

    /**
     * The adapter's own copy of the rows; getItemCount and onBindViewHolder read it by position.
     */
    private val documents = ArrayList<DocumentForSingleGroup>()

    /**
     * Copies the given list, so later changes to the caller's list don't show until this is called
     * again; an empty list clears the view.
     */
    fun setDocuments(documents: List<DocumentForSingleGroup>) {
        this.documents.clear()
        this.documents.addAll(documents)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: DocumentGroupViewHolder, position: Int) {
        holder.bind(documents[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentGroupViewHolder = DocumentGroupViewHolder(
        parent.inflateLayout(R.layout.doc_in_group_item_new), requestManager, onItemClick
    )

    override fun getItemCount(): Int = documents.size


    class DocumentGroupViewHolder(
        view: View, private val requestManager: RequestManager, private val onItemClick: ((DocumentForSingleGroup) -> Unit)?
    ) : RecyclerView.ViewHolder(view) {

        private val viewBinding by LazyViewBindingProperty { holder: RecyclerView.ViewHolder ->
            DocumentItemBinding.bind(holder.itemView)
        }

        fun bind(document: DocumentForSingleGroup) {
            with(viewBinding) {
                // Rows without a medium thumbnail clear any preview a recycled view last showed.
                document.thumbnail?.let {
                    it.medium?.let {
                        documentPreview.loadImage(it, requestManager)
                    }
                } ?: documentPreview.clearImage(requestManager)
                documentTitle.text = document.documentName
                documentPreview.setStatusIcon(2)

                // Each role is followed by a comma, so roles a and b show as "a,b,"; null roles
                // leave the text empty.
                val roles = StringBuilder()
                document.roles?.forEach {
                    roles.append(it).append(",")
                }
                allRoles.text = roles
                // A null timestamp sets the date text to null, clearing any date a recycled view
                // showed.
                documentDate.text = document.timestamp?.let { DateFormatter.instance.formatDateAndTime(it.toLong()) }?.resolve(documentDate.context)
                // The listener is set on every bind so a recycled row reports its current
                // document; with no callback a click does nothing.
                root.setOnClickListener {
                    onItemClick?.invoke(document)
                }
            }
        }
    }
}
