/*
 * Clears the session preferences, then the feature-flag store, in that order; neither call returns
 * a result.
 */
package app.document7

import app.prefs.AppPreferences
import app.prefs.FeatureFlagStore

class SessionCleaner(
    private val sessionStore: AppPreferences,
    private val cacheStore: FeatureFlagStore
) {
    /**
     * Clear all user-related info during reset
     */
    fun clearSessionAndCache() {
        sessionStore.clear2()
        cacheStore.clear3()
    }
}
