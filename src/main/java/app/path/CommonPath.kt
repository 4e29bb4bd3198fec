package app.path

/**
 * The blueprint form is optional and defaults to null when a path has none.
 */
data class CommonPath(val absolute: String, val relative: String, val blueprint: String? = null) {
    /** The file system path callers open or hand on: the absolute form. */
    val path: String get() = absolute
}
