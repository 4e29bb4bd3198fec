/*
 * Launches MultiSignActivityV2 for a result, carrying a Sign and a Destination as intent extras.
 * The route object itself only holds these values with a request code. The two companion
 * launchers, one for an Activity and one for a Fragment, build the same Intent with the same two
 * extra keys, so the opened screen reads identical data whichever caller started it. The result
 * returns to whichever component called startActivityForResult, under the given requestCode.
 */
package app.route

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import app.route2.Route
import com.meltadex.network.responses.document.Sign
import com.meltadex.screen_multisign.ui.MultiSignActivityV2
import signing.Destination

class MultiSignRoute(
    val requestCode: Int,
    val sign: Sign,
    val signParams: Destination,
) : Route {
    companion object {
        fun startFromActivity(
            fm: Activity,
            requestCode: Int,
            sign: Sign,
            signParams: Destination
        ) {
            fm.startActivityForResult(
                Intent(
                    fm, MultiSignActivityV2::class.java
                ).putExtra("multi_sign_data_v2", sign)
                    .putExtra("87guhksdf", signParams),
                requestCode
            )
        }

        fun startFromFragment(
            fm: Fragment,
            requestCode: Int,
            sign: Sign,
            signParams: Destination
        ) {
            // requireContext throws IllegalStateException if the fragment is not attached, so call
            // this only while it is. The result is delivered to this fragment rather than to its
            // host activity.
            fm.startActivityForResult(
                Intent(fm.requireContext(), MultiSignActivityV2::class.java)
                    .putExtra("multi_sign_data_v2", sign)
                    .putExtra("87guhksdf", signParams),
                requestCode
            )
        }
    }
}
