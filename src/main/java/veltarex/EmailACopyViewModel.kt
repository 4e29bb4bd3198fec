package veltarex

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import f90.m_2
import f90.q_2
import f90.s
import app.editor.images.ImageListBase
import links.PendingLinkStore

class EmailACopyViewModel : ImageListBase() {

    val uriLiveData = MutableLiveData<ArrayList<Uri>>()

    /**
     * Maps each input URI through PendingLinkStore.processUri and posts the whole resulting list
     * to uriLiveData in one update.
     */
    fun createZipUris(uris: List<Uri>, isQRCode: Boolean, context: Context) {
        val mapper: (Uri) -> q_2<out Uri> = ZipUriMapper(context, isQRCode)
        val zipFlow = s.Z(uris).T { mapper.invoke(it) }.L0()
        zipFlow.subscribeSingle({
            // Copies into a fresh ArrayList so observers always get a new list value rather than a
            // view of the emitted collection.
            uriLiveData.value = ArrayList(it.toList())
        })
    }

    private class ZipUriMapper(
        private val context: Context,
        private val isQRCode: Boolean
    ) :
        (Uri) -> q_2<out Uri> {
        override fun invoke(uri: Uri): q_2<out Uri> = m_2.l(PendingLinkStore.processUri(context, uri, isQRCode))
    }
}
