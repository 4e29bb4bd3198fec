/*
 * Pass-through contract: the caller's Intent is launched as is, and the raw result code and Intent
 * come back wrapped in an ActivityResult.
 */
package app.activityresult.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

class StartActivityForResultContract : ActivityResultContract<Intent, ActivityResult>() {
    override fun createIntent(context: Context, input: Intent): Intent {
        return input
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }

    companion object
}
