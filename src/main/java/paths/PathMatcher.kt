package paths

/**
 * Tells whether a file path belongs to a given storage area.
 */
interface PathMatcher {
    fun matches(path: String): Boolean
}
