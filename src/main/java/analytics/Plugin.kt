package analytics

import android.app.Application
import app.analytics.EventDispatcher

/**
 * An analytics SDK started by AnalyticsManager; its API key comes from the Gateway.
 */
abstract class Plugin(private val gateway: Gateway) : EventDispatcher {

    abstract fun init(application: Application, isTest: Boolean)

    abstract fun setUserProperties(props: Map<String, Any?>)

    open fun isEnabled(): Boolean = true

    protected fun apiKey(): String = gateway.keyFor(type)
}
