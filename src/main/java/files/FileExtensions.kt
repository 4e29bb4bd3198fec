package files

import java.io.File

/**
 * Deletes everything inside this directory and keeps the directory itself.
 */
fun File.cleanDirectory() {
    listFiles()?.forEach { it.deleteRecursively() }
}
