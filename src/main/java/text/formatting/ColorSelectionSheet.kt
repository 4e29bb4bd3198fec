/*
 * Builds a bottom sheet of color swatches from three color arrays and a preselected color passed
 * in the fragment arguments. newInstance stores them in a Bundle, lazy properties read them back,
 * and onViewCreated fills three grids with swatches made by createColorView. A tap on any swatch
 * goes to onItemClick, which hands the color to the listener and closes the sheet.
 */
package text.formatting

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import androidx.fragment.app.Fragment
import app.picker.BaseSheetDialog
import app.ui.binding.BottomSheetColorSelectionBinding
import app.ui.color.ColorView
import app.util2.getDimensionPixelSize
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R

/**
 * Shows a bottom sheet where the user can select a color from a row of primary colors,
 * a row of secondary colors and an expanded palette.
 */
internal class ColorSelectionSheet : BaseSheetDialog(R.layout.bottom_sheet_color_selection) {

    /**
     * Argument keys: each is written once in newInstance and read by one lazy property, so both
     * sides use the same constant.
     */
    companion object {
        private const val PRIMARY_COLORS = "bnmbj2hfbjs"
        private const val SECONDARY_COLORS = "1kuygj"
        private const val MORE_COLORS = "kghjbmdz"
        private const val SELECTED_COLOR = "1768tgyu"

        /**
         * All inputs travel in the arguments Bundle rather than in fields, and later code reads
         * them back from requireArguments.
         */
        fun newInstance(
            primaryColors: IntArray,
            secondaryColors: IntArray,
            moreColors: IntArray,
            selectedColor: Int,
        ) = ColorSelectionSheet().apply {
            arguments = Bundle().apply {
                putSerializable(PRIMARY_COLORS, primaryColors)
                putSerializable(SECONDARY_COLORS, secondaryColors)
                putSerializable(MORE_COLORS, moreColors)
                putInt(SELECTED_COLOR, selectedColor)
            }
        }
    }

    /**
     * Define a listener to get selected color from this sheet
     */
    fun setOnColorSelectedListener(listener: ((Int) -> Unit)?) {
        onColorSelected = listener
    }

    /**
     * Stays null until a listener is set; a tap with no listener only dismisses the sheet.
     */
    private var onColorSelected: ((Int) -> Unit)? = null

    /**
     * Binds to requireView, so it may only be used from onViewCreated onward, once the view
     * exists.
     */
    private val viewBinding by viewBinding { fragment: Fragment -> BottomSheetColorSelectionBinding.bind(fragment.requireView()) }

    /**
     * Lazy without locking, read only by the populate methods; the cast throws if the key is
     * missing or holds another type.
     */
    private val primaryColors by lazy(LazyThreadSafetyMode.NONE) {
        @Suppress("UNCHECKED_CAST")
        requireArguments().getSerializable(PRIMARY_COLORS) as IntArray
    }
    private val secondaryColors by lazy(LazyThreadSafetyMode.NONE) {
        @Suppress("UNCHECKED_CAST")
        requireArguments().getSerializable(SECONDARY_COLORS) as IntArray
    }
    private val moreColors by lazy(LazyThreadSafetyMode.NONE) {
        @Suppress("UNCHECKED_CAST")
        requireArguments().getSerializable(MORE_COLORS) as IntArray
    }
    /**
     * getInt yields 0 when the key is absent; every swatch whose color equals this value is drawn
     * as selected, duplicates included.
     */
    private val onSelectedColor by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getInt(SELECTED_COLOR)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populatePrimaryColors()
        populateSecondaryColors()
        populateExpandedPalette()
    }

    private fun populatePrimaryColors() {
        // One row: index 0 goes in column 1 with no start margin, and later swatches take the next
        // columns with a view_indent_8dp gap. These swatches have no border or offset but still
        // call onItemClick.
        primaryColors.forEachIndexed { index, color ->
            viewBinding.basicColors.addView(
                createColorView(
                    color = color,
                    selectable = false,
                    isOffset = false,
                    layoutParams = GridLayout.LayoutParams().apply {
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                        width = requireContext().getDimensionPixelSize(R.dimen.text_formatting_action_sheet_select_color_color_view_width)
                        marginStart = if (index != 0) requireContext().resources.getDimensionPixelOffset(R.dimen.view_indent_8dp) else 0
                        columnSpec = GridLayout.spec(index + 1, 1, 1f)
                    }
                )
            )
        }
    }

    private fun populateExpandedPalette() {
        // Fills the grid column by column, six rows tall: once rowIndex passes 5 it wraps to 0 and
        // the column advances. For 8 colors, column 1 takes rows 0 to 5 and column 2 takes rows 0
        // and 1.
        var rowIndex = 0
        var columnIndex = 1
        moreColors.forEach { color ->
            if(rowIndex > 5) {
                rowIndex = 0
                ++columnIndex
            }
            viewBinding.expandedColors.addView(
                createColorView(
                    color = color,
                    selectable = true,
                    isOffset = true,
                    layoutParams = GridLayout.LayoutParams().apply {
                        height = requireContext().getDimensionPixelSize(R.dimen.text_formatting_action_sheet_select_color_expanded_color_pallet_view_height)
                        width = requireContext().getDimensionPixelSize(R.dimen.text_formatting_action_sheet_select_color_color_view_width)
                        // Margins are skipped in the first column and the top row, so gaps fall
                        // between swatches and not at the grid edges.
                        marginStart = if (columnIndex != 1) requireContext().resources.getDimensionPixelOffset(R.dimen.view_indent_8dp) else 0
                        topMargin = if (rowIndex != 0) requireContext().resources.getDimensionPixelOffset(R.dimen.view_indent_8dp) else 0
                        columnSpec = GridLayout.spec(columnIndex, 1, 1f)
                        rowSpec = GridLayout.spec(rowIndex, 1, 1f)
                    }
                )
            )
            ++rowIndex
        }
    }

    private fun populateSecondaryColors() {
        // Same one-row layout as the primary colors, but with border and offset, placed in the
        // binding's moreColors grid.
        secondaryColors.forEachIndexed { index, color ->
            viewBinding.moreColors.addView(
                createColorView(
                    color = color,
                    selectable = true,
                    isOffset = true,
                    layoutParams = GridLayout.LayoutParams().apply {
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                        width = requireContext().getDimensionPixelSize(R.dimen.text_formatting_action_sheet_select_color_color_view_width)
                        marginStart = if (index != 0) requireContext().resources.getDimensionPixelOffset(R.dimen.view_indent_8dp) else 0
                        columnSpec = GridLayout.spec(index + 1, 1, 1f)
                    }
                )
            )
        }
    }

    private fun createColorView(
        color: Int,
        selectable: Boolean,
        isOffset: Boolean,
        layoutParams: GridLayout.LayoutParams,
    ): ColorView =
        ColorView(requireContext()).apply {

            // Selection is an exact int comparison with the argument color.
            setColor(
                colorInt = color,
                isSelected = color == onSelectedColor,
                onSelect = ::onItemClick,
                shouldHaveBorder = selectable,
                shouldHaveOffset = isOffset,
            )
            setLayoutParams(layoutParams)
        }

    /**
     * Runs on every tap: the listener, if any, is called first, then the sheet closes.
     */
    private fun onItemClick(color: Int) {
        onColorSelected?.invoke(color)
        dismiss()
    }
}
