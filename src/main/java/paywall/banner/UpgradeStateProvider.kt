/*
 * Contract for sources that emit the banner's UpgradeState as a Flow.
 */
package paywall.banner

import reactive.Flow

interface UpgradeStateProvider {
    fun observeState(): Flow<UpgradeState>
}
