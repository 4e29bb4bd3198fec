package dispatch

typealias AnalyticsDispatcher = analytics.AnalyticsDispatcher
