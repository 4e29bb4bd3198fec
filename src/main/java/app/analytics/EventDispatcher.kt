package app.analytics

/**
 * One analytics backend. EventInvocationHandler hands an event to every dispatcher whose type
 * the event's TrackEvent annotation names.
 */
interface EventDispatcher {

    val type: AnalyticsDispatcher

    fun trackEvent(name: String, params: Map<String, Any> = emptyMap())

    /**
     * Sends the event as it is to this backend.
     */
    fun dispatch(eventName: String, params: Map<String, Any>) {
        trackEvent(eventName, params)
    }
}
