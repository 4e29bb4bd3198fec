/*
 * Throwable carrying a Feature; it sets no message or cause.
 */
package app.paywall2

class FeatureAccessException(val feature: Feature) : Throwable()
