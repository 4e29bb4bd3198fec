/*
 * Route for the eraser screen on an image URI, launched for a result so the caller gets its
 * outcome back.
 */
package app.editor.launch

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.route2.Route
import com.meltadex.image_editing.eraser.EraserActivity

class EraserScreen(val uri: Uri) : Route {

    fun launch(activity: Activity, uri: Uri) {
        // Uses the argument uri, which ScreenRouter fills from this route's own uri property.
        activity.startActivityForResult(
            Intent(activity, EraserActivity::class.java)
                .putExtra("98ih9iskdjfnk", uri),
            9817
        )
    }
}
