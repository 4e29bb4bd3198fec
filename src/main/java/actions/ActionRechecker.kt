package actions

/**
 * The name the service module gives to the tracked analytics events interface.
 */
internal typealias ActionRechecker = analytics3.AnalyticsEvents
