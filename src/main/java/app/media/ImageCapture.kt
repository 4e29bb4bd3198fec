/*
 * Builds a camera capture intent that writes to a given URI and remembers that URI for reading
 * back later. Building the intent installs a VM policy with nothing enabled before storing the
 * URI, and each read of pendingUri switches StrictMode defaults back on.
 */
package app.media

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.StrictMode
import android.provider.MediaStore
import app.util2.ActivityUtils

class ImageCapture {

    val pendingUri: Uri?
        get() {
            StrictMode.enableDefaults()
            return _pendingUri
        }

    private var _pendingUri: Uri? = null
    private fun createCaptureIntent(uri: Uri): Intent {
        _pendingUri = null
        (StrictMode.VmPolicy.Builder()).build().apply {
            StrictMode.setVmPolicy(this)
        }
        _pendingUri = uri
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply { putExtra(MediaStore.EXTRA_OUTPUT, _pendingUri) }
    }

    fun startCapture(uri: Uri, activity: Activity, requestCode: Int) {
        ActivityUtils.startActivityIfResolvable(activity, createCaptureIntent(uri), requestCode)
    }
}
