/*
 * Shows the trailing row of the sign list as a title naming the adapter's kind of sign, with the
 * text resolved through the item view's context.
 */
package multisign.ui.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.meltadex.network.responses.document.Sign
import databinding.AddSignBinding
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import signing.StringIds

internal class AddSignViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val binding by LazyViewBindingProperty { holder: RecyclerView.ViewHolder -> AddSignBinding.bind(holder.itemView) }

    fun bind(sign: Sign) {
        // This `when` has no else branch, so each Sign value must be covered here or it will not
        // compile.
        binding.title.text = when (sign) {
            Sign.Signature -> binding.root.context.getString(StringIds.signature)

            Sign.Initials -> binding.root.context.getString(StringIds.initials)

            Sign.Stamp -> binding.root.context.getString(StringIds.stamp)
        }
    }
}
