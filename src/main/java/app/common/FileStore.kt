package app.common

import android.content.Context
import app.path.CommonPath
import app.path.PathFactory
import java.io.File

/**
 * Maps app-relative paths to files under the app's private files or cache directory.
 */
class FileStore(context: Context) : PathFactory {

    private val filesFile = context.filesDir

    private val cacheFile = context.cacheDir

    /**
     * Creates any missing parent directories, so callers can open the returned path for writing
     * right away.
     */
    private fun resolveFile(
        dir: File,
        path: String,
    ): CommonPath {
        // Get the file instance for the given path.
        val file = File(dir, path)

        // Verify it's parent files are created.
        require(file.parentFile?.exists() != false || file.parentFile?.mkdirs() == true) {
            "Failed to create directories for the file. $path"
        }

        // Return the file path based on the absolute file path.
        return CommonPath(file.absolutePath, path)
    }

    /**
     * Unlike fromRelative, this creates no parent directories.
     */
    override fun fromAbsolute(path: String): CommonPath {
        // Get the file instance for the given path.
        val absoluteFile = File(filesFile, path)

        // Return the file path as absolute.
        return CommonPath(absoluteFile.absolutePath, path)
    }

    override fun fromRelative(path: String): CommonPath {
        return resolveFile(
            dir = filesFile,
            path = path,
        )
    }

    /**
     * Blueprint paths live in the cache directory and are created the same way as relative ones.
     */
    override fun fromBlueprint(path: String): CommonPath {
        return resolveFile(
            dir = cacheFile,
            path = path,
        )
    }
}
