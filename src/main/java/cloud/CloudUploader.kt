package cloud

import android.content.Intent
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import app.picker.ActionDescriptor
import app.navigation.resolve
import io.reactivex.rxjava3.core.Observable
import upload.UploadResult
import java.io.File

/**
 * Hands a file to the cloud app the user chose. The upload itself runs in that app; the stream
 * reports Uploaded once the file was handed over, Cancelled when it could not be.
 */
object CloudUploader {

    fun upload(file: File, destination: ActionDescriptor, fragment: Fragment): Observable<UploadResult> =
        Observable.fromCallable {
            val context = fragment.requireContext()
            if (!file.exists()) {
                UploadResult.Cancelled
            } else {
                val uri = FileProvider.getUriForFile(context, context.packageName, file)
                val send = Intent(Intent.ACTION_SEND)
                    .setType(context.contentResolver.getType(uri) ?: "application/pdf")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                val chooser = Intent.createChooser(send, destination.title.resolve(context))
                if (send.resolveActivity(context.packageManager) != null) {
                    fragment.startActivity(chooser)
                    UploadResult.Uploaded(file)
                } else {
                    UploadResult.Cancelled
                }
            }
        }
}
