/*
 * Base for cloud login flows. login records the requested FileAction and returns a stream built on
 * a fresh PublishSubject that subclasses push results or errors into. The stream clears state when
 * either arrives, and for three cancel-type errors it finishes the activity with RESULT_CANCELED.
 */
package com.meltadex.clouds

import android.app.Activity
import android.content.Intent
import app.cloud2.DriveItem
import app.cloud2.FileAction
import app.cloud2.FileRequest
import com.meltadex.clouds.common.LoginFlowInterrupted
import com.meltadex.clouds.oneDrive.OneDriveCloudManagerV2
import com.meltadex.clouds.oneDrive.OneDriveInteractor
import app.cloud.finishWithResult
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

abstract class CloudInteractor {

  protected var state: FileAction? = null
  /**
   * Only login replaces the subject. An Observable returned by an earlier login stays tied to the
   * old subject.
   */
  protected var resultSubject: PublishSubject<FileRequest> = PublishSubject.create()
    private set

  open fun login(client: FileAction, activity: Activity): Observable<FileRequest> {
    this.state = client
    resultSubject = PublishSubject.create()

    // The doOn hooks run per subscriber, so state is cleared only while the returned stream is
    // subscribed.
    val result = resultSubject
      .doOnNext { this.state = null }
      .doOnError {
        this.state = null

        // Only these three types end the activity; any other error just reaches the subscriber.
        if (
          it is LoginFlowInterrupted ||
          it is OneDriveCloudManagerV2.SignInCanceledException ||
          it is OneDriveInteractor.WrongApiLevelException
        ) {
          finishWithResult(activity, Activity.RESULT_CANCELED)
        }
      }

    return result
  }

  abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
  abstract fun getCurrentFolderRef(): DriveItem.DriveFolder

  class FileAlreadyExistsException(
    val existingItem: FileAction.UploadFile
  ) : Exception("File with this name already exists")
}
