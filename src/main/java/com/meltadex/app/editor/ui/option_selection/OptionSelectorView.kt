/*
 * Vertical widget that shows a list of selectable options with an add button, leaving list storage
 * and row rendering to an OptionSelectorAdapter. Click and removal listeners set on the view are
 * copied into the adapter, because rows call the adapter's listeners. The add listener stays here
 * and fires from the add button. Set, add, remove, rename and prefill calls from callers go
 * straight through to the adapter, and items reads the adapter's list back.
 */
package com.meltadex.app.editor.ui.option_selection

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.binding.OptionsListBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import app.fields.SelectableOption
import app.util2.getDimensionPixelSize
import app.util2.setFontRes
import app.util2.setUpRecyclerView
import views.setViewMargin
import views.setViewPadding

class OptionSelectorView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : LinearLayoutCompat(context, attributeSet) {

    var addOptionListener: OnAddOptionListener? = null

    var optionRemovedListener: OnOptionRemovedListener? = null
        set(value) {
            field = value
            adapter.optionRemovedListener = value
        }

    var optionClickListener: OnOptionClickListener? = null
        set(value) {
            field = value
            adapter.optionClickListener = value
        }

    private val viewBinding: OptionsListBinding by viewBinding(OptionsListBinding::bind)
    private val adapter = OptionSelectorAdapter()

    val items: List<SelectableOption>
        get() = adapter.getItems()

    /**
     * Recomputed from the adapter's current list on every read, so it follows renames. For
     * example, rows named A and B give [A, B].
     */
    val itemsValues: List<String>
        get() = items.map { field -> field.name }

    init {
        // Inflates the layout into this view. This must happen before viewBinding is first read in
        // the block below, because the binding looks up these child views.
        LayoutInflater.from(context).inflate(R.layout.sn_option_selector_view, this)

        viewBinding.run {
            options.setUpRecyclerView(adapter)
            addOption.setOnClickListener {
                // A tap before any listener is set is ignored.
                addOptionListener?.onAddOption()
            }
            addOption.setFontRes(R.font.roboto_medium)
        }

        orientation = LinearLayoutCompat.VERTICAL
        setViewMargin(context.getDimensionPixelSize(R.dimen.view_margin_12dp))
        setViewPadding(context.getDimensionPixelSize(R.dimen.view_padding_16dp))
    }

    fun setPrefilled(selectedValue: SelectableOption) =
        adapter.setPrefilled(selectedValue)

    fun setItems(values: List<SelectableOption>) =
        adapter.setItems(values)

    fun addOption(data: SelectableOption) {
        adapter.addOption(data)
    }

    fun removeOption(data: SelectableOption) {
        adapter.removeOption(data)
    }

    fun renameOption(index: Int, value: String) {
        adapter.updateItemName(index, value)
    }

    fun interface OnAddOptionListener {
        fun onAddOption()
    }

    fun interface OnOptionClickListener {
        fun onOptionClick(option: SelectableOption, position: Int)
    }

    fun interface OnOptionRemovedListener {
        fun onOptionRemoved(option: SelectableOption)
    }
}
