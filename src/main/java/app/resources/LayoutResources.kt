package app.resources

import com.meltadex.android.R

/**
 * Layout resources of the picker sheets.
 */
object LayoutResources {
    @JvmField val itemPickerSheet = R.layout.sheet_item_picker
}
