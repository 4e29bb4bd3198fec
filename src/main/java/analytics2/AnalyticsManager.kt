package analytics2

import analytics.Plugin
import android.app.Application
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object AnalyticsManager : KoinComponent {

    /**
     * Looked up in Koin on each call (this object outlives a restarted Koin graph), so a module
     * must bind List<Plugin> before the first call.
     */
    private val trackers: List<Plugin> get() = get()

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
