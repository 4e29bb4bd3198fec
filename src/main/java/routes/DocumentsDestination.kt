package routes

import android.app.Activity
import app.route2.BackRoute

/**
 * Back to the documents list; [resultCode] is the editor activity's result (OK by default, 0 for
 * a closed editor).
 */
class DocumentsDestination(val resultCode: Int = Activity.RESULT_OK) : ExitDestination {
    /** The route the editor activity goes back with. */
    fun toBackRoute(): BackRoute = BackRoute(resultCode)
}
