/*
 * Shows SignerListItem rows in a RecyclerView. submitItems stores the step and replaces the items.
 * Each bound row then gets its item, that same step, the total row count and the onAction
 * callback.
 */
package app.invite3

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.di3.ItemLayout
import app.diff.StepAction
import app.invite2.InviteStep2
import app.util2.inflateLayout
import app.util2.replaceAllElements

class SignerAdapter(private val onAction: (StepAction) -> Unit) : RecyclerView.Adapter<SignerViewHolder>() {

    private val items = mutableListOf<SignerListItem>()
    /**
     * Only submitItems sets this. Items start empty, so no row is bound and nothing reads the step
     * before the first submitItems call.
     */
    private lateinit var step: InviteStep2

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SignerViewHolder {
        return SignerViewHolder(parent.inflateLayout(ItemLayout.SIGNER))
    }

    override fun onBindViewHolder(holder: SignerViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, step, itemCount, onAction)
    }

    fun submitItems(list: List<SignerListItem>, step: InviteStep2) {
        this.step = step
        items.replaceAllElements(list)
        notifyDataSetChanged()
    }

}
