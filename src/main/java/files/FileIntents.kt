package files

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/** Reads file results and opens files with other apps. */
object FileIntents {

    /** The file a picker returned: its data uri, else the first clip item. */
    fun getUri(intent: Intent?): Uri? = intent?.data ?: intent?.clipData?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.uri

    /** Opens [uri] in an app that can view it; nothing happens when none is installed. */
    fun view(fragment: Fragment, uri: Uri) {
        val context = fragment.requireContext()
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, context.contentResolver.getType(uri))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            fragment.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            android.util.Log.w("FileIntents", "No app can view $uri", e)
        }
    }
}
