/*
 * Declares URI resolution, a root URI and a completion-based update signal.
 */
package app.documents6

import android.net.Uri
import io.reactivex.Completable
import io.reactivex.Single

interface UriSource {
    fun resolve(uri: Uri): Single<Uri>
    val root: Single<Uri>
    val updates: Completable
}
