package files

import java.io.File

/**
 * File name helpers for files kept in the app's directories.
 */
object DirectoryCleaner {
    /**
     * The file called [name] inside [directory].
     */
    fun resolve(directory: File, name: String): File = File(directory, name)

    /**
     * The file's name without its extension, e.g. "scan" for "scan.jpg".
     */
    fun baseNameOf(file: File): String = file.nameWithoutExtension

    /**
     * Every file and folder under [directory], the directory itself last: contents come before
     * the folder that holds them, so a folder is reached once it may be empty.
     */
    fun walkFiles(directory: File): Sequence<File> = directory.walkBottomUp()
}
