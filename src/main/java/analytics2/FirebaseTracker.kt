/*
 * Logs events to the FirebaseAnalytics instance fetched in init, whatever the test flag is. User
 * properties are ignored.
 */
package analytics2

import analytics.AnalyticsDispatcher
import analytics.Gateway
import analytics.Plugin
import android.app.Application
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseTracker(gateway: Gateway) : Plugin(gateway) {

    override val type = AnalyticsDispatcher.Firebase

    /**
     * Calling trackEvent before init throws UninitializedPropertyAccessException.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Non-empty params are logged with a bundle built from their entries.
     */
    override fun trackEvent(name: String, params: Map<String, Any>) {
        if (params.isEmpty()) {
            firebaseAnalytics.logEvent(name, null)
        } else {
            // Each entry becomes a key/value pair. bundleOf throws IllegalArgumentException for
            // value types a Bundle cannot hold.
            firebaseAnalytics.logEvent(name, bundleOf(*params.toList().toTypedArray()))
        }
    }

    override fun init(application: Application, isTest: Boolean) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(application)
    }

    override fun setUserProperties(props: Map<String, Any?>) {
    }
}
