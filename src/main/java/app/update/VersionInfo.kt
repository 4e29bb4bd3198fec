/*
 * Compares the current version code against the server thresholds, computing each check once on
 * first call. For example, current 40 with minimum 42 gives isBelowMinimum true, and an excluded
 * list containing 40 makes isExcluded true.
 */
package app.update

internal class VersionInfo(
    private val minVersionCode: Int,
    private val recommendedVersionCode: Int,
    private val excludedVersionCodes: List<Int>,
    private val currentVersionCode: Int,
) {
    fun isExcluded(): Boolean = excluded.value

    private val excluded =
        lazy {
            excludedVersionCodes.contains(
                currentVersionCode,
            )
        }

    fun isBelowMinimum(): Boolean = belowMinimum.value

    private val belowMinimum =
        lazy {
            currentVersionCode < minVersionCode
        }

    fun isBelowRecommended(): Boolean = belowRecommended.value

    private val belowRecommended =
        lazy {
            currentVersionCode < recommendedVersionCode
        }
}
