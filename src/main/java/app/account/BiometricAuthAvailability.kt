/*
 * Device authentication support, and whether the stored email matches the current user.
 */
package app.account

internal data class BiometricAuthAvailability(
    val isAvailableOnDevice: Boolean,
    val isEnabledForCurrentUser: Boolean
)
