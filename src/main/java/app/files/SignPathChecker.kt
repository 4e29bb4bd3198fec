package app.files

/**
 * Tells whether a file path lies in one of the folders that hold signature images.
 */
interface SignPathChecker {
    fun isSignPath(path: String): Boolean
}
