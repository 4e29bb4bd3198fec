package km

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import app.screen.ScreenUtils

/**
 * Screen set-up shared by the earlier build's activities.
 */
object ActivityUtils {

    /** Phones keep the screen in portrait; tablets turn freely. */
    fun setUp(activity: Activity) {
        if (!ScreenUtils.isTablet(activity)) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /** Ends the screen, handing [data] back to its caller under [resultCode]. */
    fun finishWithResult(activity: Activity, resultCode: Int, data: Intent?) {
        activity.setResult(resultCode, data)
        activity.finish()
    }

    /** True once the screen is closing or gone, when it should set nothing up. */
    fun isInvalid(activity: Activity): Boolean = activity.isFinishing || activity.isDestroyed
}
