/*
 * Shows signer choices as a list of rows. The adapter inflates one row layout per item and hands
 * each holder the adapter's onItemClick, so tapping a row passes its Item back to whoever set that
 * callback. Each bind sets the label, shows the icon only for the selected item, and adds a tinted
 * role indicator only when the item has no role number.
 */
package app.invite4

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import designsystem.DimensionIds
import app.util2.clearCompoundDrawables
import app.util2.getDimensionPixelSize2
import app.util2.inflateLayout
import app.util2.setCompoundDrawables
import app.util2.setIconTint
import app.ui.binding3.IconLabelBinding
import inviteres.FolderState
import app.di3.ItemLayout
import recycler.BaseListAdapter

class SignerAdapter : BaseListAdapter<SignerSelectionSheet.Item, SignerAdapter.SignerViewHolder>() {

  override fun onBindViewHolder(holder: SignerViewHolder, position: Int) {
    val item = items[position]
    holder.bind(item)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SignerViewHolder {
    val view = parent.inflateLayout(
      layoutId = ItemLayout.signerItem
    )
    // The callback is captured when the holder is created, so holders already made keep the old
    // one if onItemClick is reassigned later.
    return SignerViewHolder(view, onItemClick = onItemClick)
  }

  class SignerViewHolder(
    itemView: View,
    private val onItemClick:
    (SignerSelectionSheet.Item) -> Unit
  ) : RecyclerView.ViewHolder(itemView) {

    private val binding by viewBinding {
      IconLabelBinding.bind(it.itemView)
    }

    fun bind(item: SignerSelectionSheet.Item) {
      binding.label.run {
        text = item.roleName
        binding.icon.isVisible = item.isSelected

        when {
          // Clearing is needed because a recycled row may still carry the indicator drawn for an
          // earlier item without a role number.
          item.roleNumber != null -> {
            clearCompoundDrawables()
          }
          else -> {
            setCompoundDrawables(
              start = FolderState.roleIndicator
            )

            compoundDrawablePadding = context.getDimensionPixelSize2(
              DimensionIds.iconTextPadding
            )

            // colorRes defaults to -1 in Item, so callers that want a tint must pass a real color
            // resource.
            setIconTint(item.colorRes)
          }
        }
      }

      // A new listener replaces the old one on each bind, so a recycled row always reports the
      // item it shows now.
      binding.root.setOnClickListener {
        onItemClick(item)
      }
    }
  }
}
