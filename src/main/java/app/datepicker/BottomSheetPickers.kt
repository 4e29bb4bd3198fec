package app.datepicker

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.navigation.Text2
import app.picker.OptionsBottomSheet
import colors.toColorHex
import com.meltadex.android.R
import optionitems.FontItem
import optionitems.HeaderItem
import optionitems.PickerItem
import optionitems.SelectableItem
import text.formatting.ColorSelectionSheet
import text.formatting.FontFamily

/**
 * Shows the font, text size and color picker bottom sheets.
 */
class BottomSheetPickers(
    private val host: FragmentManagerProvider
) {
    fun interface FragmentManagerProvider {
        fun fragmentManager(): FragmentManager
    }

    private fun fragmentManager(): FragmentManager = host.fragmentManager()

    /**
     * A font counts as selected when its displayName matches, while the row shows familyName.
     * Passing a family name here can leave no row selected.
     */
    fun showFontSelection(fonts: Array<FontFamily>, selectedFontFamily: String) {
        val items: List<PickerItem> = fonts.map { font ->
            FontItem(
                displayName = Text2.Literal(font.familyName),
                fontResId = font.fontResId,
                isSelected = font.displayName == selectedFontFamily
            )
        }

        // The header is placed before the options, so item positions in the sheet are shifted by
        // one compared with fonts.
        OptionsBottomSheet.newInstance(
            requestKey = "7xnmd41dsf",
            items = listOf(
                HeaderItem(Text2.StringRes(R.string.text_formatting_select_font_bottom_sheet_title))
            ) + items
        ).show(fragmentManager(), "FontSelection")
    }

    /**
     * Every size equal to selectedSize is marked, so duplicate sizes give more than one selected
     * row.
     */
    private fun buildTextSizeItems(
        sizes: List<Int>,
        selectedSize: Int
    ): List<PickerItem> = sizes.map { size ->
        SelectableItem(
            displayName = Text2.Literal(size.toString()),
            isSelected = size == selectedSize
        )
    }

    fun showTextSizeSelection(sizes: List<Int>, selectedSize: Int) {
        OptionsBottomSheet.newInstance(
            requestKey = "7t23dsj4",
            items = listOf(
                HeaderItem(Text2.StringRes(R.string.text_formatting_select_text_size_bottom_sheet_title))
            ) + buildTextSizeItems(sizes, selectedSize)
        ).show(fragmentManager(), "TextSizeSelection")
    }

    fun showColorSelection(
        primaryColors: IntArray,
        secondaryColors: IntArray,
        expandedColors: IntArray,
        currentColor: Int,
        onColorSelected: (String) -> Unit
    ) {
        ColorSelectionSheet.newInstance(
            primaryColors = primaryColors,
            secondaryColors = secondaryColors,
            expandedColors = expandedColors,
            selectedColor = currentColor
        )
            .apply {
                // The hex string drops its first two characters before reaching the caller. For
                // example, a string of length 9 gives the last 7.
                setOnColorSelectedListener { color ->
                    onColorSelected(color.toColorHex().substring(R2))
                }
            }.show(fragmentManager(), "ColorSelection")
    }

    companion object {
        /**
         * The child fragment manager is looked up on each call, so the sheets follow the
         * fragment's current manager.
         */
        fun create(fragment: Fragment): BottomSheetPickers =
            BottomSheetPickers(fragment::getChildFragmentManager)

        private const val R2 = 2
    }
}
