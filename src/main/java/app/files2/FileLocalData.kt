/*
 * Pairs a local file's name with its full path on disk.
 */
package app.files2

data class FileLocalData(val fileName: String, val filePath: String)
