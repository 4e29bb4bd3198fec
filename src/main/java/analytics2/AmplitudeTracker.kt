/*
 * Wraps a client that exists only after init runs with isTest false. Until then, every call below
 * is a silent no-op through the null-safe client. Events, user properties and the user id all go
 * to that one client.
 */
package analytics2

import analytics.AnalyticsDispatcher
import analytics.Gateway
import analytics.Plugin
import android.app.Application
import com.amplitude.android.Amplitude
import com.amplitude.android.Configuration
import com.amplitude.android.events.Identify

class AmplitudeTracker(gateway: Gateway) : Plugin(gateway) {

    private var client: Amplitude? = null

    override val type = AnalyticsDispatcher.Amplitude

    override fun trackEvent(name: String, params: Map<String, Any>) {
        // An empty map uses the name-only overload, so no empty property map is sent.
        if (params.isEmpty()) {
            client?.track(name)
        } else {
            client?.track(name, params)
        }
    }

    override fun init(application: Application, isTest: Boolean) {
        if (isTest.not()) {
            val settings = Configuration(
                apiKey(),
                application,
                locationListening = false,
                offline = false
            )

            client = Amplitude(settings)
        }
    }

    override fun setUserProperties(props: Map<String, Any?>) {
        val builder = Identify()
        for ((k, v) in props) {
            // A null value unsets the property, and any other value sets it. For example, {"plan"
            // to null} removes "plan".
            if (v == null) builder.unset(k) else builder.set(k, v)
        }

        client?.identify(builder)
    }

    fun setUserId(userId: String) {
        client?.setUserId(userId)
    }
}
