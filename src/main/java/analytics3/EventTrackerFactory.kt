/*
 * Creates analytics proxies. The Builder collects dispatchers, error reporter and preferences, and
 * build passes them to the private constructor. createProxy then wraps an interface such as
 * AnalyticsEvents in a java.lang.reflect.Proxy backed by a new EventInvocationHandler.
 */
package analytics3

import app.analytics.EventDispatcher
import app.delegates.PropertyDelegates
import app.reporting.ErrorReporter
import app.settings2.AppPreferences
import java.lang.reflect.Proxy

internal class EventTrackerFactory private constructor(
    private val dispatchers: List<EventDispatcher>,
    private val crashlyticsWrapper: ErrorReporter,
    private val appConfig: AppPreferences
) {

    // Every call on the returned proxy is turned into an analytics event by EventInvocationHandler.
    fun <T> createProxy(clazz: Class<T>): T {
        // Proxy.newProxyInstance accepts only interfaces, so clazz must be one; the unchecked cast
        // to T holds because the proxy implements clazz.
        return Proxy.newProxyInstance(
            clazz.classLoader,
            arrayOf(clazz),
            EventInvocationHandler(
                dispatchers = dispatchers,
                crashlyticsWrapper = crashlyticsWrapper,
                appConfig = appConfig
            )
        ) as T
    }

    class Builder {
        private var dispatchers by PropertyDelegates.propertyDelegate<List<EventDispatcher>>()
        private var crashlyticsWrapper by PropertyDelegates.propertyDelegate<ErrorReporter>()
        private var appConfig by PropertyDelegates.propertyDelegate<AppPreferences>()

        /**
         * Each with-method returns this so calls can be chained.
         */
        fun withDispatchers(dispatchers: List<EventDispatcher>): Builder {
            this.dispatchers = dispatchers
            return this
        }

        fun withCrashlyticsWrapper(crashlyticsWrapper: ErrorReporter): Builder {
            this.crashlyticsWrapper = crashlyticsWrapper
            return this
        }

        fun withAppConfig(appConfig: AppPreferences): Builder {
            this.appConfig = appConfig
            return this
        }

        /**
         * build reads all three properties, so call each with-method first.
         */
        fun build() = EventTrackerFactory(
            dispatchers = dispatchers,
            crashlyticsWrapper = crashlyticsWrapper,
            appConfig = appConfig
        )
    }
}
