/*
 * Asks a camera app to capture a photo into the given output Uri. The Boolean result only says
 * whether the capture succeeded.
 */
package app.activityresult.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

open class TakePictureContract : ActivityResultContract<Uri, Boolean>() {
    override fun createIntent(context: Context, input: Uri): Intent {
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, input)
    }

    final override fun getSynchronousResult(context: Context, input: Uri): SynchronousResult<Boolean>? {
        return null
    }

    @Suppress("WeakerAccess")
    final override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        // The returned Intent is ignored because the image goes to the EXTRA_OUTPUT Uri. Any code
        // other than RESULT_OK gives false.
        return resultCode == Activity.RESULT_OK
    }
}
