/*
 * Route for the magic wand screen on an image URI, launched for a result so the caller gets its
 * outcome back.
 */
package app.editor.launch

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.route2.Route
import com.meltadex.image_editing.magic_wand.MagicWandActivity

class MagicWandScreen(val uri: Uri) : Route {

    fun launch(activity: Activity, uri: Uri) {
        // Uses the same extra key and request code as the color settings and eraser routes.
        activity.startActivityForResult(
                Intent(activity, MagicWandActivity::class.java)
                        .putExtra("98ih9iskdjfnk", uri),
                9817
        )
    }
}
