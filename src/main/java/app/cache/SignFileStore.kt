/*
 * Contract for writing signature images, bitmaps and uri content into a directory and deleting
 * files. Writers emit the stored file's path.
 */
package app.cache

import android.graphics.Bitmap
import android.net.Uri
import io.reactivex.Observable
import io.reactivex.Single

interface SignFileStore {
    fun writeSignFile(signFile: SignFile, dir: String): Observable<String>
    fun saveBitmap(bitmap: Bitmap, dir: String): Single<String>
    fun saveUri(uri: Uri, dir: String): Single<String>
    fun deleteFile(path: String): Observable<Unit>
}
