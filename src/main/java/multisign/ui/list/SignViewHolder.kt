/*
 * Renders one sign row from its model. The background and the ic marker show whether the sign is
 * the default, and Glide loads the image from the sign's file path. The adapter's two callbacks
 * are attached to the action button and to the row itself.
 */
package multisign.ui.list

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import databinding.SignItemBinding
import imaging.configureFor
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import data.sign.MultiSignModel
import signing.DrawableIds
import app.util2.hide
import app.util2.show

internal class SignViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val binding by LazyViewBindingProperty { holder: RecyclerView.ViewHolder -> SignItemBinding.bind(holder.itemView) }

    fun bind(
        item: SignListItem.SignItem,
        onItemClick: (MultiSignModel) -> Unit,
        onItemLongClick: (MultiSignModel) -> Unit
        ) {
        binding.apply {
            // Both branches set the background and the marker's visibility. A recycled holder
            // keeps the previous row's state, so setting only one case would leave a stale marker.
            if (item.sign.isDefault) {
                root.background = ContextCompat.getDrawable(
                    root.context,
                    DrawableIds.defaultSignBackground
                )
                ic.show()
            } else {
                root.background = ContextCompat.getDrawable(
                    root.context,
                    DrawableIds.signBackground
                )
                ic.hide()
            }

            Glide.with(vImage).load(item.sign.filePath)
                .configureFor(vImage)
                .into(vImage)

            // The listeners are replaced on every bind, so they capture the current item rather
            // than one from an earlier binding of this recycled holder.
            actionButton.setOnClickListener { onItemClick.invoke(item.sign) }

            root.setOnClickListener { onItemLongClick.invoke(item.sign) }
        }
    }
}
