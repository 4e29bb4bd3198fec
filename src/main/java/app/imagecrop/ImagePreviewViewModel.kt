/*
 * Decodes an image from a content Uri on a background stream and scales it to the screen width and
 * to a height measured from the layout. It publishes the result through bitmapLiveData and later
 * writes a bitmap back as PNG. File-not-found and illegal-argument failures go to errorLiveData,
 * and other errors follow the base view model. Saving ends by posting a back route, which is
 * cancelled on error.
 */
package app.imagecrop

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.navigation.Text
import app.navigation.Text2
import app.route2.BackRoute
import app.util2.BitmapUtils
import com.meltadex.app_core.mvvm.BaseViewModel
import reactive.Flow
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import kotlin.math.abs

class ImagePreviewViewModel : BaseViewModel() {

    private val screenWidth = Resources.getSystem().displayMetrics.widthPixels

    val bitmapLiveData = MutableLiveData<Bitmap>()
    val errorLiveData = MutableLiveData<Throwable>()

    override fun handleError(t: Throwable) {
        when(t) {
            is FileNotFoundException, is IllegalArgumentException -> errorLiveData.postValue(t)
            else -> super.handleError(t)
        }
    }

    fun loadFromView(view: View, toolbar: View, uri: Uri) {
        // Measuring with zero specs (UNSPECIFIED) fills measuredHeight before it is read below.
        view.measure(0, 0)
        val (_, viewTop) = intArrayOf(0, 0).apply { view.getLocationOnScreen(this) }
        val (_, toolbarTop) = intArrayOf(0, 0).apply { toolbar.getLocationOnScreen(this) }

        // Height from the toolbar's top to the view's bottom. For example, measured 1000, view top
        // 200 and toolbar top 50 give 1150. abs keeps the value positive when the toolbar sits
        // lower.
        val scaledHeight = abs(view.measuredHeight + viewTop - toolbarTop)
        loadBitmap(view.context, uri, scaledHeight)
    }

    private fun loadBitmap(context: Context, uri: Uri, scaledHeight: Int) {
        Flow.fromCallable {
            decodeScaled(context, uri, scaledHeight)
        }.execute(
            { bitmapLiveData.postValue(it) }
        )
    }

    private fun decodeScaled(
        context: Context,
        uri: Uri,
        scaledHeight: Int
    ): Bitmap {
        val bitmap = context.contentResolver.run {
            // A null descriptor and a failed decode, where decodeFileDescriptor returns null, both
            // end in FileNotFoundException, which handleError sends to errorLiveData.
            openFileDescriptor(uri, "r")?.use {
                it.fileDescriptor?.let { fd ->
                    BitmapFactory.decodeFileDescriptor(fd)
                }
            }
        } ?: throw FileNotFoundException()
        return BitmapUtils.scale(bitmap, screenWidth, scaledHeight)
    }

    /** Runs on the io thread, delivers on the main thread; errors go to handleError. */
    private fun <T> Flow<T>.execute(onNext: (T) -> Unit) = bySubscribeCompose(this, onNext)

    /** Like execute, with the loading indicator showing loaderMessage until the stream ends. */
    private fun <T> Flow<T>.executeWithLoader(onNext: (T) -> Unit, loaderMessage: Text2) =
        bySubscribeComposeLoading(this, onNext, text = loaderMessage)

    fun saveBitmap(uri: Uri, bitmap: Bitmap?) {
        Flow.just(File(uri.path))
            .map{ file ->
                FileOutputStream(file, false).use {
                    bitmap?.compress(Bitmap.CompressFormat.PNG, 100, it)
                }
            }
            .doOnError { postMessage(BackRoute(Activity.RESULT_CANCELED)) }
            .executeWithLoader(
                { postMessage(BackRoute()) },
                loaderMessage = Text2.StringRes(-2146828288)
            )
    }
}
