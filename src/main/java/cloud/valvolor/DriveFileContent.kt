/*
 * A downloaded file's name and its open content stream, which the receiver must close.
 */
package cloud.valvolor

import java.io.InputStream

class DriveFileContent(
    val name: String,
    val stream: InputStream
)
