/*
 * Generic contract: createIntent builds the launch Intent from input I, and parseResult maps the
 * result code and Intent to O. getSynchronousResult defaults to null.
 */
package app.activityresult.contract

import android.content.Context
import android.content.Intent

abstract class ActivityResultContract<I, O> {
    abstract fun createIntent(context: Context, input: I): Intent

    @Suppress("unused")
    open fun getSynchronousResult(context: Context, input: I): SynchronousResult<O>? {
        return null
    }

    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    class SynchronousResult<T>(val value: T)
}
