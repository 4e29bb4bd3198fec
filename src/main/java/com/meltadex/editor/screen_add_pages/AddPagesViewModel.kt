package com.meltadex.editor.screen_add_pages

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import bn.h_2
import bn.j_2
import bn.k_2
import co.x0
import com.meltadex.editor.base_images_grid.BaseImageInGridViewModel
import imaging.ImageUriProcessor

class AddPagesViewModel : BaseImageInGridViewModel() {

    /**
     * Holds the processed page uris as a new list per call, replacing any earlier value.
     */
    val imageUris = MutableLiveData<ArrayList<Uri>>()

    private fun loadPage(
        context: Context,
        applyCorrections: Boolean,
        uri: Uri,
    ): j_2 = h_2.c(ImageUriProcessor.process(context, uri, applyCorrections))

    /**
     * Each uri is processed in list order and the whole result is posted once, so observers never
     * see a partial list.
     */
    fun addImages(paths: List<Uri>, applyCorrections: Boolean, context: Context) {
        paths
            .let { k_2.U(it) }
            .O { uri -> loadPage(context, applyCorrections, uri) }
            .z0()
            .subscribeSingle(
                onSuccess = { imageUris.o(ArrayList(it.x0())) },
            )
    }
}
