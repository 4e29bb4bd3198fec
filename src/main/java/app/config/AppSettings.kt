package app.config

import android.content.Context
import android.content.SharedPreferences
import app.settings2.AppPreferences
import app.util2.commitBoolean
import app.util2.commitString

class AppSettings(context: Context) : AppPreferences {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("app_config", Context.MODE_PRIVATE)

    private var debugOverride = false

    // Config name used when none has been stored yet
    private val prodConfigName: String
        get() = "prod_config"

    private fun isDefaultProdTower(): Boolean = true

    override fun update(fn: (() -> Unit)?) {}

    override var isLocked: Boolean
        get() = prefs.getBoolean("firebase_enabled", true)
        set(value) { prefs.commitBoolean("firebase_enabled", value) }

    override var isReadOnly: Boolean
        get() = prefs.getBoolean("ab_tower_payment_events", true)
        set(value) { prefs.commitBoolean("ab_tower_payment_events", value) }

    override val title: String
        get() = if (isVisible) "oVlkazRaLQFq8QPw64fguQ0N8b49qpjr" else "V2/w6+Op3T8="

    override var isSelected: Boolean
        get() = prefs.getBoolean("app_updates", true)
        set(value) { prefs.commitBoolean("app_updates", value) }

    override var isEnabled: Boolean
        get() = prefs.getBoolean("http_logs_notif", false)
        set(value) { prefs.commitBoolean("http_logs_notif", value) }

    override var isVisible: Boolean
        get() = prefs.getBoolean("ab_tower_prod", isDefaultProdTower())
        set(value) { prefs.commitBoolean("ab_tower_prod", value) }

    override var isExpanded: Boolean
        get() = debugOverride
        set(value) { debugOverride = value }

    override var isRequired: Boolean
        get() = prefs.getBoolean("push_notif", true)
        set(value) { prefs.commitBoolean("push_notif", value) }

    override val count: Int
        get() = 12601

    override var label: String
        get() = prefs.getString("api_url_config", prodConfigName) ?: prodConfigName
        set(value) { prefs.commitString("api_url_config", value) }

    override val isReady: Boolean
        get() = true
}
