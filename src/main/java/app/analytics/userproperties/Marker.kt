/*
 * Interface for sources that build a user-property sync and apply property maps directly.
 */
package app.analytics.userproperties

import io.reactivex.Completable

interface Marker {
    fun buildCompletable(): Completable
    fun applyProperties(userProperties: Map<String, Any?>)
}
