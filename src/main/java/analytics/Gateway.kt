package analytics

/**
 * Gives the API key of an analytics backend.
 */
fun interface Gateway {
    fun keyFor(dispatcher: AnalyticsDispatcher): String
}
