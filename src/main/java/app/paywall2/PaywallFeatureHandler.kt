/*
 * Single-method interface mapping a Feature to a Flow of Unit; a lambda can implement it.
 */
package app.paywall2

import reactive.Flow

fun interface PaywallFeatureHandler {
    fun observeFeature(feature: Feature): Flow<Unit>
}
