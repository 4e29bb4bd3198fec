/*
 * A route whose rc defaults to 102 and whose editBitmap is optional, defaulting to null.
 */
package app.route

import android.graphics.Bitmap
import app.route2.Route

data class SignatureWizardV2Route(
    val rc: Int = 102,
    val editBitmap: Bitmap? = null,
) : Route {


}
