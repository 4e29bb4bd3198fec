/*
 * Creates a unique file in the local images directory, wraps it as a FileProvider content uri and
 * launches an activity-result contract with that uri. The uri is kept in pendingUri so the caller
 * can take it once after the result comes back. lastImageUri and launchCamera are aliases for this
 * same path.
 */
package app.document7

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.activity.result.ActivityResultLauncher
import app.documents6.LocalStorage
import app.util2.ContextUtils
import app.util2.subscribeSingle
import com.meltadex.android.R

class ImageIntentLauncher(private val localStorage: LocalStorage) {

    /**
     * This is set on every launch attempt before the resolve check, so it also holds the uri when
     * no app was found.
     */
    private var pendingUri: Uri? = null

    // Returns the last requested uri and clears it
    fun takePendingUri(): Uri? =
        pendingUri.also { pendingUri = null }

    /** The uri of the last camera capture (taken once, as [takePendingUri]). */
    fun lastImageUri(): Uri? = takePendingUri()

    /** Launches the camera to write into [uri]; see [launchOrFallback]. */
    fun launchCamera(uri: Uri, context: Context, launcher: ActivityResultLauncher<Uri>) =
        launchOrFallback(uri, context, launcher)

    fun requestImage(context: Context, actionSource: ActivityResultLauncher<Uri>, onNoApp: () -> Unit = {
        ContextUtils.showToast(
            context,
            R.string.no_compatible_app_can_be_found
        )
    }) {
        localStorage.imagesDir
            .map { localStorage.createUniqueFile(it) }
            .map { FileProvider.getUriForFile(context, context.packageName, it) }
            .subscribeSingle({ launchOrFallback(it, context, actionSource, onNoApp) })
    }

    fun launchOrFallback(
        it: Uri,
        context: Context,
        actionSource: ActivityResultLauncher<Uri>,
        onNoApp: () -> Unit = {
            ContextUtils.showToast(
                context,
                R.string.no_compatible_app_can_be_found
            )
        }
    ) {
        pendingUri = it
        val intent = actionSource.contract.createIntent(context, pendingUri!!)
        // The contract's intent is resolved first. If no activity can handle it, the launcher is
        // never called and onNoApp runs, which shows a toast by default.
        if (intent.resolveActivity(context.packageManager) != null) {
            actionSource.launch(pendingUri!!)
        } else {
            onNoApp()
        }
    }
}
