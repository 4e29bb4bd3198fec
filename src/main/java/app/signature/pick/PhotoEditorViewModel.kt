/*
 * Stores each picked image, passing whether colorMode is BLACK_AND_WHITE, then posts the stored
 * Uri; loadEditedImage requests a camera capture.
 */
package app.signature.pick

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.documents6.ImageStore
import app.media.OnceValue

class PhotoEditorViewModel(
    private val colorMode: ColorMode,
    private val repository: ImageStore,
) : PhotoViewModel() {

    val uriLiveData = MutableLiveData<OnceValue<Uri>>()

    override fun processImageUri(uri: Uri) {
        bySubscribeCompose(repository.storeFromUri(uri, colorMode == ColorMode.BLACK_AND_WHITE), {
            uriLiveData.postValue(OnceValue(it))
        })
    }

    fun loadEditedImage() {
        // Uses setValue, so it must run on the main thread.
        resultLiveData.value =
            OnceValue(CameraRequest(null))
    }
}
