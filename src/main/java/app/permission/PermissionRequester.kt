package app.permission

/**
 * Only the granted callback is required; denied and totally denied callbacks are optional.
 */
interface PermissionRequester {
    fun checkPermission(
        permission: String,
        granted: () -> Unit,
        denied: (() -> Unit)? = null,
        totallyDenied: (() -> Unit)? = null
    )

    /** Asks for [permission] with the default denied handling. */
    fun checkPermissionWithDefaults(permission: String, granted: () -> Unit) = checkPermission(permission, granted)
}
