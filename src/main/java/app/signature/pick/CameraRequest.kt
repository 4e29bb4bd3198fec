/*
 * Holds the save location for a capture; null gives none.
 */
package app.signature.pick

import android.net.Uri

@JvmInline
value class CameraRequest(val desiredSaveLocation: Uri?)
