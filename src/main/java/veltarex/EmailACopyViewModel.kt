/*
 * Runs each image URI through ImageUriProcessor with the QR-code flag and collects the results
 * into one list. That list is published through uriLiveData.
 */
package veltarex

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.Observable
import app.editor.images.ImageListBase
import imaging.ImageUriProcessor

class EmailACopyViewModel : ImageListBase() {

    val uriLiveData = MutableLiveData<ArrayList<Uri>>()

    fun createZipUris(uris: List<Uri>, isQRCode: Boolean, context: Context) {
        val mapper: (Uri) -> MaybeSource<out Uri> = ZipUriMapper(context, isQRCode)
        val zipFlow = Observable.fromIterable(uris).flatMapMaybe { mapper.invoke(it) }.toList()
        subscribeSingle(zipFlow, {
            uriLiveData.value = ArrayList(it.toList())
        })
    }

    private class ZipUriMapper(
        private val context: Context,
        private val isQRCode: Boolean
    ) :
        (Uri) -> MaybeSource<out Uri> {
        /**
         * Maybe.just takes an already computed value, so process runs as soon as invoke is called
         * for each emitted URI.
         */
        override fun invoke(uri: Uri): MaybeSource<out Uri> = Maybe.just(ImageUriProcessor.process(context, uri, isQRCode))
    }
}
