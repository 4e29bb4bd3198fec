/*
 * Names a File in the cache directory with a random UUID, without creating it.
 */
package app.files3

import android.content.Context
import java.io.File
import java.util.UUID

object TempFileFactory {

    fun newTempFile(context: Context): File {
        val name = UUID.randomUUID().toString()
        return File(context.cacheDir, name)
    }

}
