/*
 * Read at runtime by EventInvocationHandler; omitting dispatchers sends the event to FB, Firebase
 * and Amplitude.
 */
package analytics3

import app.analytics.AnalyticsDispatcher

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class TrackEvent(
    val dispatchers: Array<AnalyticsDispatcher> = [AnalyticsDispatcher.FB, AnalyticsDispatcher.Firebase, AnalyticsDispatcher.Amplitude],
    val eventName: String
)
