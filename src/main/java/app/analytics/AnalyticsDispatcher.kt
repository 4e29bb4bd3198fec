package app.analytics

typealias AnalyticsDispatcher = analytics.AnalyticsDispatcher
