/*
 * Shows an image with one filter per tab, on top of CropActivity's crop flow. onBitmapReady puts
 * the incoming bitmap into the gpuImage view, and getCurrentBitmap reads the view's filtered
 * output back. Selecting a tab replaces the view's single filter, so filters do not stack. Tab 0
 * also counts as "no changes" for hasChanges. The activity registers itself as the tab listener in
 * onCreate before setupTabs runs, and unregisters in onDestroy.
 */
package com.meltadex.image_editing.magic_wand

import android.graphics.Bitmap
import android.os.Bundle
import androidx.activity.ComponentActivity
import app.imagecrop.CropActivity
import app.ui.setupTabs
import com.google.android.material.tabs.TabLayout
import com.meltadex.android.R
import ia0.b_2
import ia0.c_2
import ia0.d_2
import ia0.f_2
import ia0.h_2
import ia0.i_2
import view.binding.TabPanelBinding

class MagicWandActivity : CropActivity(R.layout.tab_panel), TabLayout.OnTabSelectedListener {
    private val binding: TabPanelBinding by m6.b_2.a(this, n6.a_2.a(), BindingFactory())

    override fun hasChanges(): Boolean {
        // Any tab other than the first one applies a filter
        return binding.tabs.selectedTabPosition != 0
    }

    override fun getCurrentBitmap(): Bitmap = binding.gpuImage.a()

    override fun onBitmapReady(bitmap: Bitmap) {
        binding.gpuImage.setImage(bitmap)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.image_editing_magic_wand_activity_label)
        binding.tabs.addOnTabSelectedListener(this)
        setupTabs(binding.tabs)
    }

    override fun onDestroy() {
        // Unregister before super.onDestroy so the tab view no longer holds or calls back into
        // this activity.
        binding.tabs.removeOnTabSelectedListener(this)
        super.onDestroy()
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab gives a null position, so it falls through to the else branch and throws,
        // like any position above 3.
        when(tab?.position) {
            0 -> applyGrayscaleFilter()
            1 -> applySepiaFilter()
            2 -> applyStrengthFilter()
            3 -> applyCombinedFilter()
            else -> throw IllegalArgumentException("Wrong tab position received: ${tab?.position}")
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    private fun applyGrayscaleFilter() {
        binding.gpuImage.setFilter(c_2())
    }

    private fun applyStrengthFilter() {
        binding.gpuImage.setFilter(h_2(0.6f))
    }

    /**
     * Two filters, each built with 1.5f, are passed together as one list to a single setFilter
     * call.
     */
    private fun applyCombinedFilter() {
        binding.gpuImage.setFilter(d_2(
            listOf(
                i_2(1.5f),
                b_2(1.5f) ))
        )
    }

    private fun applySepiaFilter() {
        binding.gpuImage.setFilter(f_2())
    }

    class BindingFactory : (ComponentActivity) -> TabPanelBinding {
        override fun invoke(activity: ComponentActivity): TabPanelBinding = TabPanelBinding.bind(n6.a_2.b(activity))
    }
}
