/*
 * Lets the user pick one image adjustment from a bottom sheet and tune it with a seek bar,
 * previewing the result on the GPU-backed image view. The filter group filterManager holds the
 * selected filter and its value, and the GPU view renders through it once attached. The crop base
 * class reads hasChanges from filterManager and the final bitmap from the GPU view. Picks come
 * back as list items under a request key and are mapped from title to adjustment to filter name
 * before selection.
 */
package com.meltadex.image_editing.color_settings

import android.graphics.Bitmap
import android.os.Bundle
import app.filter.FilterGroup
import app.filter.SharpenFilter
import filter.toAction
import filter.toFilterName
import app.imagecrop.CropActivity
import text.Text
import app.picker.OptionsBottomSheet
import ui.applyInsets
import ui.setDialogTypedResultListener
import util.setFormattedText
import util.setOnProgressChangedListener
import items.ListItem
import items.SelectableItem
import items.TitleItem
import com.meltadex.android.R
import bribelio.ImageAdjustment

class ColorSettingsActivity : CropActivity(R.layout.editor_layout) {

    private val binding by m6.b_2.a(this, n6.a_2.a(), ColorSettingsBindingFactory())
    private val filterManager = FilterGroup()

    override fun hasChanges() = filterManager.hasChanges()

    override fun getCurrentBitmap(): Bitmap = binding.gpuImage.getMutableImage()

    override fun onBitmapReady(bitmap: Bitmap) {
        binding.gpuImage.setImage(bitmap)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.image_editing_filters_activity_label)

        binding.image.setOnClickListener {
            showFilterPicker(filterManager.selected.toAction())
        }

        binding.seekBar.setOnProgressChangedListener {
            // The first progress change only attaches filterManager to the GPU view and does not
            // write the value; later changes store the progress as the selected filter's value and
            // ask for a redraw.
            if (binding.gpuImage.filter == null) {
                binding.gpuImage.filter = filterManager
            } else {
                filterManager.selectedValue = it
                binding.gpuImage.requestRender()
            }
        }
        binding.label.setFormattedText(filterManager.selected.toAction().title)

        binding.header.applyInsets()

        setDialogTypedResultListener<ListItem>(REQ_FILTER_SELECTION) { result ->
            if (result is SelectableItem) {
                val adjustment = ImageAdjustment.fromTitle(result.title)
                // A title that matches no adjustment falls back to the brightness filter.
                val filterName = adjustment?.toFilterName() ?: "BrightnessFilter"
                filterManager.select(filterName)
                // Moves the seek bar to the newly selected filter's stored value, so the bar
                // reflects that filter rather than the previous one.
                binding.seekBar.progress = filterManager.selectedValue
                binding.label.setFormattedText(result.title)

                // the seek bar separator is hidden for the sharpen filter
                binding.seekBar.separatorVisible = filterManager.selected !is SharpenFilter
            }
        }
    }

    fun showFilterPicker(selected: ImageAdjustment) {
        val items = buildFilterItems(selected)

        OptionsBottomSheet.newInstance(
            REQ_FILTER_SELECTION,
            listOf<ListItem>(TitleItem(Text.Res(R.string.image_editing_cropModeTitle))) + items
        ).show(supportFragmentManager, TAG_FILTER_SELECTION)
    }

    /**
     * Builds one selectable row per adjustment, in enum order, with only the current one marked.
     */
    private fun buildFilterItems(selected: ImageAdjustment): List<ListItem> =
        ImageAdjustment.values().map { SelectableItem(it.title, it == selected) }

    private companion object {
        /**
         * The same key opens the sheet and registers the result listener, so the two uses must
         * stay equal.
         */
        private const val REQ_FILTER_SELECTION = "176gdjfhc"
        private const val TAG_FILTER_SELECTION = "FilterSelection"
    }
}
