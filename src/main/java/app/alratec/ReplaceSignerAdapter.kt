/*
 * Shows every SignerInviteMethod constant as one row in a RecyclerView, with each row labelled
 * from the constant's labelId string resource. onCreateViewHolder builds rows from
 * item_signing_step_action. Tapping a row's text calls the optional onItemClick with the adapter's
 * selectedIndex and the constant's toString().
 */
package app.alratec

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util2.inflateLayout
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import com.meltadex.android.R
import app.ui.binding.SingleTextBinding3 as ItemSigningStepActionBinding
import com.meltadex.app.screen_edit_invites.alratec.SignerInviteMethod

class ReplaceSignerAdapter(
    private val onItemClick: ((Int, String) -> Unit)? = null
) : RecyclerView.Adapter<ReplaceSignerAdapter.ViewHolder>() {

    /**
     * Built on first access in the enum's declaration order, so a row's position matches the
     * constant's ordinal.
     */
    val items by lazy {
        SignerInviteMethod.values().toList()
    }


    private var selectedIndex = -1

    companion object

     class ViewHolder(
        itemView: View,
        private val listener: ((Int, String) -> Unit)?,
    ) : RecyclerView.ViewHolder(itemView) {

        private val viewBinding by LazyViewBindingProperty { holder: RecyclerView.ViewHolder ->
            ItemSigningStepActionBinding.bind(holder.itemView)
        }

         fun bind(item: SignerInviteMethod, selectedIndex: Int) {
             viewBinding.text.setText(item.labelId)
             viewBinding.text.setOnClickListener {
                 // If no listener was given, the tap does nothing.
                 listener?.invoke(selectedIndex, item.toString())
             }
         }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], selectedIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(parent.inflateLayout(R.layout.item_signing_step_action), onItemClick)

    override fun getItemCount(): Int = items.size
}
