/*
 * Route that starts WhoNeedsToSignActivity with the given state, from an activity or a fragment,
 * and expects the result under request code 123457.
 */
package editor.feature

import android.app.Activity
import androidx.fragment.app.Fragment
import app.route2.Route
import com.meltadex.app.editor.who_need_to_sign.WhoNeedToSign
import com.meltadex.app.editor.who_need_to_sign.WhoNeedsToSignActivity

class WhoNeedsToSignRoute(
    val state: WhoNeedToSign
) : Route {

    /**
     * Always false; this route never asks to close the current screen.
     */
    override val closeCurrentScreen: Boolean = false

    fun startFromActivity(activity: Activity) {
        activity.startActivityForResult(
            WhoNeedsToSignActivity.createIntent(activity, state),
            123457
        )
    }

    /**
     * The intent is built from the host activity, but the result is delivered to the fragment's
     * onActivityResult.
     */
    fun startFromFragment(fragment: Fragment) {
        fragment.startActivityForResult(
            WhoNeedsToSignActivity.createIntent(fragment.requireActivity(), state),
            123457
        )
    }
}
