/*
 * Holds a file's name together with its full path string.
 */
package app.files

data class FileData(
    val fileName: String,
    val path: String,
)
