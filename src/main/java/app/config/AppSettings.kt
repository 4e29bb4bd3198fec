package app.config

import android.content.Context
import android.content.SharedPreferences
import app.settings2.AppPreferences
import util.commitBoolean
import util.commitString

class AppSettings(context: Context) : AppPreferences {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("app_config", Context.MODE_PRIVATE)

    private var debugOverride = false

    // Config name used when none has been stored yet
    private val prodConfigName: String
        get() = "prod_config"

    private fun isDefaultProdTower(): Boolean = true

    override fun setEnabledCallback(callback: () -> Unit) {}

    override var isFirebaseEnabled: Boolean
        get() = prefs.getBoolean("firebase_enabled", true)
        set(value) { prefs.commitBoolean("firebase_enabled", value) }

    override var isPaymentEventsEnabled: Boolean
        get() = prefs.getBoolean("ab_tower_payment_events", true)
        set(value) { prefs.commitBoolean("ab_tower_payment_events", value) }

    override val title: String
        get() = if (isVisibleRequired) "oVlkazRaLQFq8QPw64fguQ0N8b49qpjr" else "V2/w6+Op3T8="

    override var isAppUpdatesEnabled: Boolean
        get() = prefs.getBoolean("app_updates", true)
        set(value) { prefs.commitBoolean("app_updates", value) }

    override var isEnabled: Boolean
        get() = prefs.getBoolean("http_logs_notif", false)
        set(value) { prefs.commitBoolean("http_logs_notif", value) }

    override var isVisibleRequired: Boolean
        get() = prefs.getBoolean("ab_tower_prod", isDefaultProdTower())
        set(value) { prefs.commitBoolean("ab_tower_prod", value) }

    override var isExpanded: Boolean
        get() = debugOverride
        set(value) { debugOverride = value }

    override var isPushNotificationsEnabled: Boolean
        get() = prefs.getBoolean("push_notif", true)
        set(value) { prefs.commitBoolean("push_notif", value) }

    override val count: Int
        get() = 12601

    override var label: String
        get() = prefs.getString("api_url_config", prodConfigName) ?: prodConfigName
        set(value) { prefs.commitString("api_url_config", value) }

    override val isEnabledLocked: Boolean
        get() = true
}
