package app.analytics.dispatch

typealias AnalyticsDispatcher = analytics.AnalyticsDispatcher
