/*
 * Builds FileData from a path; a path without "/" keeps the whole path as the name.
 */
package app.files

internal object FileDataMapper : (String) -> FileData {
    override fun invoke(path: String): FileData {
        return FileData(fileName = path.substringAfterLast("/"), path = path)
    }
}
