/*
 * Bundles folder display flags, each with a default, and derives whether the upgrade banner shows.
 */
package app.folders2

data class SystemFolderSettings(
    val showFabAdd: Boolean = true,
    val showHorizontalLoading: Boolean = true,
    val isSearchMode: Boolean = false,
    val showOfflineIndicator: Boolean = true,
    val isAvailableBannerUpgrade: Boolean = false
) {
    /**
     * Search mode hides the banner even when it is available.
     */
    fun shouldShowUpgradeBanner(): Boolean {
        return isAvailableBannerUpgrade && !isSearchMode
    }
}
