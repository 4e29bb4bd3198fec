package cloud

import androidx.fragment.app.Fragment
import app.cloud2.DocumentType
import app.cloud2.TypedEntry
import app.picker.ActionDescriptor
import app.transfer.CloudProvider
import app.transfer.TransferCommand
import app.transfer.TransferRequest
import app.transfer.toStorageType
import cloud.pelvenor.CloudPicker
import io.reactivex.rxjava3.core.Observable
import upload.UploadResult
import java.io.File

/**
 * Exports a document's file to the cloud the user chose: the cloud's screen opens on the export
 * request, the user picks a folder there, and the stream reports Uploaded once the cloud screen
 * put the file in it, Cancelled when the user left the screen.
 */
object CloudUploader {

    fun upload(file: File, destination: ActionDescriptor, fragment: Fragment): Observable<UploadResult> {
        val request = TransferRequest.ExportRequest(
            file.path,
            file.name,
            TypedEntry(file.nameWithoutExtension, DocumentType.DOCUMENT)
        )
        val commands = CloudPicker.openCloudPicker(request, toStorageType(destination as CloudProvider), fragment)
        return Observable.create { emitter ->
            val subscription = commands.take(1).subscribe(
                { command ->
                    emitter.onNext(if (command is TransferCommand.ExportCommand) UploadResult.Uploaded(file) else UploadResult.Cancelled)
                },
                emitter::onError,
                emitter::onComplete
            )
            emitter.setCancellable { subscription.dispose() }
        }
    }
}
