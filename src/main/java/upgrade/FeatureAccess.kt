package upgrade

import app.paywall2.Feature
import app.signing2.sendWithRetry
import com.meltadex.app_core.mvvm.BaseActivity

/**
 * Runs [onGranted] only when the user's plan gives access to [feature]; otherwise the paywall for
 * the feature is shown.
 */
fun checkFeatureAccess(activity: BaseActivity, feature: Feature, onGranted: () -> Unit) {
    activity.sendWithRetry(feature, onGranted)
}
