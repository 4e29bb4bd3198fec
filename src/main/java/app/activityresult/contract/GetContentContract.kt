/*
 * Opens a content picker for openable items of the given MIME type and returns the picked Uri.
 * Subclasses can change only createIntent.
 */
package app.activityresult.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

open class GetContentContract : ActivityResultContract<String, Uri?>() {
    override fun createIntent(context: Context, input: String): Intent {
        return Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType(input)
    }

    final override fun getSynchronousResult(context: Context, input: String): SynchronousResult<Uri?>? {
        return null
    }

    @Suppress("WeakerAccess")
    final override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        // The Uri is returned only for RESULT_OK. A cancelled result or a null Intent yields null.
        return intent.takeIf { resultCode == Activity.RESULT_OK }?.data
    }
}
