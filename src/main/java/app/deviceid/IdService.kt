/*
 * Contract for the remote id: loadId may complete empty, and submitRequest only completes.
 */
package app.deviceid

import io.reactivex.Completable
import io.reactivex.Maybe

interface IdService {
    fun loadId(): Maybe<String>
    fun submitRequest(request: IdRequest): Completable
}
