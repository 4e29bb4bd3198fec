package analytics2

import analytics.Plugin
import android.app.Application
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object AnalyticsManager : KoinComponent {

    /**
     * Injected lazily from Koin, so a module must bind List<Plugin> before the first call.
     */
    private val trackers: List<Plugin> by inject()

    fun initializeTrackers(application: Application) {
        for (tracker in trackers) {
            if (tracker.isEnabled()) {
                // Always passes isTest as false, so trackers start in live mode. Disabled trackers
                // are skipped and never initialised.
                tracker.init(application, false)
            }
        }
    }
}
