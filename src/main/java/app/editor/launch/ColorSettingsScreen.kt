/*
 * Route for the color settings screen on an image URI, launched for a result so the caller gets
 * its outcome back.
 */
package app.editor.launch

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.route2.Route
import com.meltadex.image_editing.color_settings.ColorSettingsActivity

class ColorSettingsScreen(val uri: Uri) : Route {

    fun launch(activity: Activity, uri: Uri) {
        // Uses the same extra key and request code as the eraser and magic wand routes.
        activity.startActivityForResult(
            Intent(activity, ColorSettingsActivity::class.java)
                .putExtra("98ih9iskdjfnk", uri),
            9817
        )
    }
}
