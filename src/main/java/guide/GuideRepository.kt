package guide

/**
 * The name the service module gives to the install age provider that the guide events read.
 */
typealias GuideRepository = app.prefs.InstallAgeProvider
