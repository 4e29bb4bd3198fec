/*
 * Stores the path of a file Uri in KioskCache under a signature type, but only when kiosk access
 * permission is granted; otherwise it completes without storing anything.
 */
package app.kiosk2

import android.net.Uri
import app.editor.field.SignatureType
import app.util2.completableFromCallable
import editor.feature.EditorOpenReason
import io.reactivex.Completable
import androidx.core.net.toFile
import ui.AccessScopeSource

class KioskUriHandler(
    private val accessScopeSource: AccessScopeSource,
    private val cache: KioskCache
) {

    fun storeUri(uri: Uri, signatureType: SignatureType): Completable {
        return accessScopeSource
            .hasPermissions(EditorOpenReason.KIOSK)
            .flatMapCompletable { granted ->
                if (granted) {
                    completableFromCallable {
                        // toFile accepts only file-scheme Uris and throws IllegalArgumentException
                        // for any other scheme.
                        val file = uri.toFile()
                        val absolutePath = file.absolutePath
                        cache.put(signatureType, absolutePath)
                    }
                } else {
                    Completable.complete()
                }
            }
    }
}
