/*
 * Pairs an open input stream with the file name it carries.
 */
package storage.onedrive

import java.io.InputStream

data class OneDriveFile(
    val stream: InputStream,
    val name: String
)
