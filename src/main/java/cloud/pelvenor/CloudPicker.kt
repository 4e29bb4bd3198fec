/*
 * Turns a fragment's activity result into an Rx stream. openCloudPicker replaces the shared
 * subject and starts the cloud screen once the caller subscribes. onActivityResult, which the host
 * must forward, then pushes the parsed command, a cancel, or an error into that subject. Only one
 * picker flow is tracked at a time, because each open discards the previous subject.
 */
package cloud.pelvenor

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import app.transfer.TransferCommand
import app.transfer.TransferRequest
import clouds.ui.CloudType
import com.meltadex.app_clouds.SnCloudActivity
import com.meltadex.app_clouds.other.NoCloudResultFound
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable

object CloudPicker {

    private var resultSubject: PublishSubject<TransferCommand> = PublishSubject.create()

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // An OK result with any other request code is ignored here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CLOUD_REQUEST_CODE) {
                // A missing extra or a null intent ends the stream with NoCloudResultFound instead
                // of a command.
                val transferCommand = intent?.getParcelableExtra<TransferCommand>(CLOUD_RESULT_KEY)
                if (transferCommand != null)
                    resultSubject.onNext(transferCommand)
                else
                    resultSubject.onError(NoCloudResultFound())
            }
        } else {
            // Any result that is not OK is reported as a cancel, whatever its request code.
            resultSubject.onNext(TransferCommand.CancelCommand)
        }
    }

    fun openCloudPicker(
        request: TransferRequest,
        cloudType: CloudType,
        fragment: Fragment
    ): Observable<TransferCommand> {
        // A fresh subject is needed because an earlier error would otherwise end the new stream;
        // subscribers to the old subject stop receiving results.
        resultSubject = PublishSubject.create()
        // The cloud screen is opened once the caller subscribes to the result
        return resultSubject.doOnSubscribe {
            // For other request kinds the subscription still succeeds, but the cloud screen isn't
            // started.
            if (request is TransferRequest.ExportRequest || request is TransferRequest.ImportRequest)
                SnCloudActivity.Companion.start(
                    fragment = fragment,
                    cloudType = cloudType,
                    mode = request,
                    requestCode = CLOUD_REQUEST_CODE
                )
        }
    }

    private const val CLOUD_REQUEST_CODE: Int = 4331
    const val CLOUD_RESULT_KEY: String = "CLOUD_RESULT_KEY"
}
