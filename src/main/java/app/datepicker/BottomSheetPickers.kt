/*
 * Builds picker sheets on demand and shows each one on a fragment manager fetched from the
 * provider at show time, so no manager is kept as state. The font and text size pickers turn their
 * inputs into a header item followed by one row per entry, and mark a row as selected when it
 * matches the current choice. They then hand the list to OptionsBottomSheet. The color picker
 * instead passes its palettes to ColorSelectionSheet and forwards the picked color to the caller
 * as a hex string.
 */
package app.datepicker

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.navigation.Text2
import app.picker.OptionsBottomSheet
import colors.toColorHex
import com.meltadex.android.R
import adapter.FontItem
import adapter.SectionHeader as HeaderItem
import adapter.AdapterItem as PickerItem
import adapter.SelectableItem
import text.formatting.ColorSelectionSheet
import text.formatting.FontFamily

/**
 * Shows the font, text size and color picker bottom sheets.
 */
class BottomSheetPickers(
    private val fragmentManagerProvider: FragmentManagerProvider
) {
    fun interface FragmentManagerProvider {
        fun fragmentManager(): FragmentManager
    }

    /**
     * Called once per show, so each sheet goes to whatever manager the provider returns at that
     * moment.
     */
    private fun fragmentManager(): FragmentManager = fragmentManagerProvider.fragmentManager()

    /**
     * Rows display familyName, but selection is matched against displayName, so the caller must
     * pass a display name. No row is selected when nothing matches.
     */
    fun showFontSelection(fonts: Array<FontFamily>, selectedFontFamily: String) {
        val items: List<PickerItem> = fonts.map { font ->
            FontItem(
                title = Text2.Literal(font.familyName),
                fontResId = font.fontResId,
                isSelected = font.displayName == selectedFontFamily
            )
        }

        OptionsBottomSheet.newInstance(
            title = "7xnmd41dsf",
            options = listOf(
                HeaderItem(Text2.StringRes(R.string.text_formatting_select_font_bottom_sheet_title))
            ) + items
        ).show(fragmentManager(), "FontSelection")
    }

    /**
     * Keeps input order; every entry equal to selectedSize is marked selected, so duplicates all
     * appear checked.
     */
    private fun buildTextSizeItems(
        sizes: List<Int>,
        selectedSize: Int
    ): List<PickerItem> = sizes.map { size ->
        SelectableItem(
            title = Text2.Literal(size.toString()),
            isSelected = size == selectedSize
        )
    }

    fun showTextSizeSelection(sizes: List<Int>, selectedSize: Int) {
        OptionsBottomSheet.newInstance(
            title = "7t23dsj4",
            options = listOf(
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
            moreColors = expandedColors,
            selectedColor = currentColor
        )
            .apply {
                // The hex string drops its first two characters (the alpha) before reaching the
                // caller: AARRGGBB gives RRGGBB.
                setOnColorSelectedListener { color ->
                    onColorSelected(color.toColorHex().substring(R2))
                }
            }.show(fragmentManager(), "ColorSelection")
    }

    companion object {
        /**
         * The bound getter reference is only invoked when a sheet is shown, so the child fragment
         * manager is read at show time rather than here.
         */
        fun create(fragment: Fragment): BottomSheetPickers =
            BottomSheetPickers(fragment::getChildFragmentManager)

        /**
         * Skips the two alpha digits, e.g. "FF112233" becomes "112233".
         */
        private const val R2 = 2
    }
}
