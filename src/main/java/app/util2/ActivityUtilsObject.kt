package app.util2

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * The activity helpers of ActivityUtils.kt, called in the form ActivityUtils.name(activity, ...).
 */
object ActivityUtils {

    fun finishIfNoExtras(activity: AppCompatActivity): Boolean = activity.finishIfNoExtras()

    fun setResultAndFinish(activity: Activity, resultCode: Int, data: Intent? = null) =
        activity.setResultAndFinish(resultCode, data)

    /**
     * Finishes with RESULT_CANCELED, passing [data] back when given.
     */
    fun cancel(activity: Activity, data: Intent? = null) =
        activity.setResultAndFinish(Activity.RESULT_CANCELED, data)

    fun openSubscriptionsForResult(activity: Activity, sku: String, packageName: String, rc: Int) =
        activity.openSubscriptionsForResult(sku, packageName, rc)

    fun openSubscriptionsFromFragment(fragment: Fragment, sku: String, packageName: String, rc: Int) =
        fragment.openSubscriptionsForResult(sku, packageName, rc)

    fun startActivityIfResolvable(activity: Activity, intent: Intent, requestCode: Int = -1) =
        activity.startActivityIfResolvable(intent, requestCode)

    fun startActivityForResultIfResolvable(activity: Activity, intent: Intent, requestCode: Int) =
        activity.startActivityIfResolvable(intent, requestCode)

    fun startActivityWithTransition(activity: Activity, intent: Intent, requestCode: Int, enterAnim: Int, exitAnim: Int) =
        activity.startActivityWithTransition(intent, requestCode, enterAnim, exitAnim)

    /**
     * Starts [intent] as it is, for example a chooser.
     */
    fun startIntent(activity: Activity, intent: Intent) = activity.startActivity(intent)
}
