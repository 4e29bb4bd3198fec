package intents

import android.content.Intent
import android.net.Uri

/**
 * Reads values out of result intents.
 */
object IntentUtils {
    /** The content uri a picker or camera result carries, or null when it carries none. */
    fun getUri(intent: Intent): Uri? = intent.data
}
