/*
 * Declares a contract reporting whether some feature is currently switched on.
 */
package app.plans

interface FeatureToggle {
    val isEnabled: Boolean
}
