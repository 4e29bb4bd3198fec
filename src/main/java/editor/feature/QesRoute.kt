/*
 * Route that launches QesWebActivity for a document, from an activity or a fragment, and expects
 * the result under REQUEST_CODE_QES.
 */
package editor.feature

import android.app.Activity
import androidx.fragment.app.Fragment
import app.route2.Route
import com.meltadex.app.editor.qes_web.QesWebActivity

class QesRoute(
    val documentId: String,
    override val closeCurrentScreen: Boolean = false
) : Route {
    companion object {
        /**
         * Match this code in onActivityResult to recognise the QES screen's result.
         */
        const val REQUEST_CODE_QES = 124114
    }

    /**
     * The intent uses the documentId argument, not the constructor property.
     */
    fun startFromActivity(activity: Activity, documentId: String) {
        activity.startActivityForResult(QesWebActivity.newIntent(activity, documentId), REQUEST_CODE_QES)
    }

    fun startFromFragment(fragment: Fragment, documentId: String) {
        fragment.startActivityForResult(QesWebActivity.newIntent(fragment.requireContext(), documentId),
            REQUEST_CODE_QES)
    }
}
