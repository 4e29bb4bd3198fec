/*
 * Runs block, falling back to default on any Exception; Errors still propagate.
 */
package app.utils

fun <T> safeInvoke(
    block: () -> T,
    default: T,
): T {
    return try {
        block.invoke()
    } catch (e: Exception) {
        default
    }
}
