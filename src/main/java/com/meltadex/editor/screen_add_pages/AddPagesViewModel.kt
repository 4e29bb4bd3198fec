/*
 * Turns picked image URIs into processed page URIs and publishes the whole list through imageUris.
 * Each URI is run through ImageUriProcessor.process one at a time, in input order. The gathered
 * list is then handed to bySubscribeCompose from the base class.
 */
package com.meltadex.editor.screen_add_pages

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.meltadex.editor.base_images_grid.BaseImageInGridViewModel
import imaging.ImageUriProcessor
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource

class AddPagesViewModel : BaseImageInGridViewModel() {

    val imageUris = MutableLiveData<ArrayList<Uri>>()

    /**
     * fromCallable defers processing until the stream is subscribed, so nothing runs while the
     * chain is being built.
     */
    private fun loadPage(
        context: Context,
        applyCorrections: Boolean,
        uri: Uri,
    ): SingleSource<Uri> = Single.fromCallable { ImageUriProcessor.process(context, uri, applyCorrections) }

    fun addImages(paths: List<Uri>, applyCorrections: Boolean, context: Context) {
        paths
            .let { Observable.fromIterable(it) }
            .concatMapSingle { uri -> loadPage(context, applyCorrections, uri) }
            .toList()
            .let { pages ->
                bySubscribeCompose(
                    pages,
                    onSuccess = { imageUris.postValue(ArrayList(it)) },
                )
            }
    }
}
