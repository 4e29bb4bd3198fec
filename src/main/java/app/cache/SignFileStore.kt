package app.cache

import android.graphics.Bitmap
import android.net.Uri
import f90.s
import f90.z

/**
 * The local store returns the written file's absolute path from each save.
 */
interface SignFileStore {
    fun writeSignFile(signFile: SignFile, dir: String): s<String>
    fun saveBitmap(bitmap: Bitmap, dir: String): z<String>
    fun saveUri(uri: Uri, dir: String): z<String>
    fun deleteFile(path: String): s<Unit>
}
