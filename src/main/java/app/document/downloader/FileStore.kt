/*
 * Declares one suspending operation that saves string content under a given file name.
 */
package app.document.downloader

interface FileStore {
    suspend fun save(fileName: String, content: String)
}
