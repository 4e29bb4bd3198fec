package tracking

/**
 * The analytics destinations an event is sent to, under this package's name.
 */
typealias AnalyticsDispatcher = analytics.AnalyticsDispatcher
