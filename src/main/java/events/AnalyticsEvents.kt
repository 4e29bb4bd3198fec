package events

/**
 * The name the service module gives to the upload analytics events.
 */
typealias AnalyticsEvents = app.analytics2.AnalyticsEvents
