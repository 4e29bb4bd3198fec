/*
 * Callbacks for clicking, deleting and reordering grid images; a move reports completion through
 * an Observable.
 */
package app.editor.images

import io.reactivex.Observable

interface ImageActions {
    fun onImageClick(position: Int)

    fun onImageDelete(position: Int)

    fun moveImage(fromPosition: Int, toPosition: Int): Observable<Unit>
}
