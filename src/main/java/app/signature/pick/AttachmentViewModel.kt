package app.signature.pick

import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.cache.SignFileStore
import app.documents5.SheetActionProvider
import app.documents6.LocalStorage
import app.documents6.UriSource
import app.media.OnceValue
import app.picker.SheetAction2
import com.meltadex.network.responses.document.Sign
import com.meltadex.network.responses.document.fields.SignFillingMode
import java.io.File

/**
 * View model of AddSignatureFragment: offers the ways to add a signature, takes the picked,
 * drawn or typed image, and stores it as a one-time sign whose uri ends the flow.
 */
class AttachmentViewModel(
    private val actionProvider: SheetActionProvider,
    private val imageSource: UriSource,
    private val signFileStore: SignFileStore,
    private val localStorage: LocalStorage,
) : PhotoViewModel() {

    /** The ways to add a signature, shown in the first sheet. */
    val items = MutableLiveData<List<SheetAction2>>()

    /** A picked image, stored locally; the fragment opens the cropper on it once. */
    val resultUri = MutableLiveData<OnceValue<Uri>>()

    /** The stored one-time sign; null when nothing was picked. */
    val previewUri = MutableLiveData<Uri?>()

    /**
     * Without a sign type only the upload ways (camera, gallery) are offered.
     */
    fun createDocument(sign: Sign?, modes: List<SignFillingMode>, createPremade: Boolean, documentId: String?) {
        val actions = if (sign != null) {
            actionProvider.signActions(sign, modes, createPremade, documentId)
        } else {
            actionProvider.uploadActionsSingle()
        }
        bySubscribeCompose(actions, items::setValue)
    }

    /**
     * Asks the fragment to open the camera; the picture is written to a new sign file.
     */
    fun loadSignatureStatus() {
        bySubscribeCompose(imageSource.root, { location ->
            resultLiveData.value = OnceValue(CameraRequest(location))
        })
    }

    override fun processImageUri(uri: Uri) {
        bySubscribeCompose(imageSource.resolve(uri), { resultUri.value = OnceValue(it) })
    }

    fun onUriPicked(uri: Uri?) {
        if (uri == null) {
            previewUri.value = null
            return
        }
        val stored = localStorage.oneTimeSignsDir.flatMap { dir -> signFileStore.saveUri(uri, dir) }
        bySubscribeCompose(stored, { path -> previewUri.value = Uri.fromFile(File(path)) })
    }

    fun onBitmapPicked(bitmap: Bitmap?) {
        if (bitmap == null) {
            previewUri.value = null
            return
        }
        val stored = localStorage.oneTimeSignsDir.flatMap { dir -> signFileStore.saveBitmap(bitmap, dir) }
        bySubscribeCompose(stored, { path -> previewUri.value = Uri.fromFile(File(path)) })
    }
}
