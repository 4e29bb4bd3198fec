/*
 * Shows a single-choice list of validators in a RecyclerView that mixes header rows and selectable
 * item rows. setItems replaces the backing list, and getItemViewType maps header and item entries
 * to their own holders, so any other entry type throws. A tap on an item row calls back into
 * setSelectedById, which marks that item alone as selected and redraws the list. selectedId then
 * reads the choice back. The selection is stored in each item's own selected flag, not in a
 * separate adapter field.
 */
package app.validator.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.navigation.resolve
import app.util2.RxListUtils
import app.util2.inflateLayout
import app.validator.ValidatorHeader
import app.validator.ValidatorItem
import app.validator.ValidatorListItem
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import com.meltadex.android.databinding.ItemValidatorBinding
import com.meltadex.android.databinding.ItemValidatorHeaderBinding

class ValidatorAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  companion object {
    private const val TYPE_HEADER = 1
    private const val TYPE_ITEM = 2
  }

  private val items: MutableList<ValidatorListItem> = mutableListOf()

  /**
   * The first selected item wins; the result is null when no item is selected or the list holds
   * only headers.
   */
  val selectedId: String?
    get() = items.filterIsInstance<ValidatorItem>().firstOrNull { it.selected }?.id

  fun setItems(list: List<ValidatorListItem>) {
    RxListUtils.replaceAllElements(items, list)
    // Redraws every row, because no diff is computed between the old list and the new one.
    notifyDataSetChanged()
  }

  /**
   * Sets the selected flag only on the item whose id equals id and clears it on all the others.
   * For example, with items a and b where b is selected, calling with a leaves a true and b false.
   * A null id changes no flags but still redraws the list.
   */
  fun setSelectedById(id: String?) {
    id?.let { currentId ->
      items.filterIsInstance<ValidatorItem>().forEach {
        it.selected =
          it.id == currentId
      }
    }
    notifyDataSetChanged()
  }

  override fun getItemCount(): Int = items.size

  override fun getItemViewType(position: Int): Int =
    when (items[position]) {
      is ValidatorHeader -> TYPE_HEADER

      is ValidatorItem -> TYPE_ITEM

      else -> throw RuntimeException("unknown type: ${items[position]}")
    }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val item = items[position]
    // The holder type follows getItemViewType, so the cast below holds only while both methods
    // keep the same type mapping.
    if (holder is HeaderViewHolder) {
      holder.bind(item)
    } else if (holder is ItemViewHolder) {
      holder.bind(
        item as ValidatorItem
      )
    }
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder =
    when (viewType) {
      TYPE_HEADER -> HeaderViewHolder(parent.inflateLayout(R.layout.item_validator_header))
      // Clicks route back to setSelectedById, so selection changes stay inside the adapter.
      TYPE_ITEM -> ItemViewHolder(
        view = parent.inflateLayout(R.layout.item_validator),
        onItemClick = this::setSelectedById
      )
      else -> throw RuntimeException("unknown type: $viewType")
    }

  class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val viewBinding by viewBinding(ItemValidatorHeaderBinding::bind)

    fun bind(item: ValidatorListItem) {
      viewBinding.headerText.text = item.name?.resolve(itemView.context)
    }
  }

  class ItemViewHolder(view: View, private val onItemClick: (id: String) -> Unit) :
    RecyclerView.ViewHolder(view) {
    private val viewBinding by viewBinding(ItemValidatorBinding::bind)

    fun bind(item: ValidatorItem) {
      // The listener is set again on each bind, so a recycled holder reports the id of the row it
      // currently shows.
      viewBinding.root.setOnClickListener { onItemClick.invoke(item.id) }
      viewBinding.validatorName.text = item.name.resolve(itemView.context)
      // The example line is hidden when the example is null or blank.
      viewBinding.validatorExample.isVisible = !item.validatorExample.isNullOrBlank()
      viewBinding.validatorExample.text = item.validatorExample
      viewBinding.validatorSelector.isChecked = item.selected
    }
  }
}
