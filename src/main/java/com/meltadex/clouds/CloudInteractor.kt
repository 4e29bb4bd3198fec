package com.meltadex.clouds

import android.app.Activity
import android.content.Intent
import app.cloud2.DriveItem
import app.cloud2.FileAction
import app.cloud2.FileRequest
import com.meltadex.clouds.common.LoginFlowInterrupted
import com.meltadex.clouds.oneDrive.OneDriveCloudManagerV2
import com.meltadex.clouds.oneDrive.OneDriveInteractor
import ea0.c_2
import f90.s
import utils.finishWithResult

abstract class CloudInteractor {

  protected var client: FileAction? = null
  protected var resultSubject: c_2<FileRequest> = c_2.X0()
    private set

  open fun login(client: FileAction, activity: Activity): s<FileRequest> {
    this.client = client
    // A fresh subject per login, so a previous flow's terminal event never reaches this caller.
    resultSubject = c_2.X0()

    val result = resultSubject
      .C { this.client = null }
      .A {
        // Clearing the client on both completion and error means a finished flow never keeps it.
        this.client = null

        // Only these three errors close the activity as cancelled; other errors just propagate to
        // the subscriber.
        if (
          it is LoginFlowInterrupted ||
          it is OneDriveCloudManagerV2.SignInCanceledException ||
          it is OneDriveInteractor.WrongApiLevelException
        ) {
          activity.finishWithResult(Activity.RESULT_CANCELED)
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
