/*
 * Account-creation cutoff per promo; users created earlier qualify for it.
 */
package promo

internal enum class PromoCutoff(
    val timestamp: Long,
) {
    SPANISH(1743552000)
}
