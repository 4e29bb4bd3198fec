package app.remoteconfig

import app.settings2.CallbackHost
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.meltadex.android.R
import environment.Clock

class RemoteConfigService(private val remoteConfig: FirebaseRemoteConfig) : CallbackHost {
    private val flagKey = "push_notifications_new_version_enabled"
    /**
     * Production caches fetched values for an hour. Other builds refetch after 10 seconds so
     * changes can be tested.
     */
    private val fetchIntervalSeconds: Long
        get() = if (Clock.isProduction()) 3600L else 10L

    init {
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
    }

    /**
     * The callback runs only after a successful fetch. On failure it is never called. The
     * callback runs once activation has completed.
     */
    override fun update(function: (() -> Unit)?) {
        remoteConfig.fetch(fetchIntervalSeconds)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    remoteConfig.activate().addOnCompleteListener {
                        function?.invoke()
                    }
                }
            }
    }

    /**
     * Until a fetch has been activated, this reads the bundled default.
     */
    override val isReady: Boolean get() {
        return remoteConfig.getBoolean(flagKey)
    }
}
