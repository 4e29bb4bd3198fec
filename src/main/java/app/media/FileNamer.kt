/*
 * Finds a free name in dir by recursing with a growing counter prefix: if a.txt exists it tries
 * (1)a.txt, then (2)a.txt.
 */
package app.media

import java.io.File

/**
 * Generates unique filenames, prefixing a counter if needed.
 */
object FileNamer {

    fun uniqueFileName(name: String, ext: String, dir: String, counter: Int = 0): String {
        val prefix = if (counter > 0) "($counter)" else ""
        val file = prefix + name + "." + ext.substringAfterLast(".")
        return if (File("$dir/", file).exists()) {
            uniqueFileName(name, ext, dir, counter + 1)
        } else {
            file
        }
    }
}
