/*
 * Function object turning a File into its absolute path string.
 */
package app.files

import java.io.File

internal object AbsolutePathMapper : (File) -> String {
    override fun invoke(file: File): String {
        return file.absolutePath
    }
}
