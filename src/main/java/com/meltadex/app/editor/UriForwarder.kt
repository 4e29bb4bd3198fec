package com.meltadex.app.editor

import android.net.Uri

import io.reactivex.subjects.PublishSubject

/**
 * Bound method reference to `onNext` of the captured receiver.
 */
internal class UriForwarder(
    private val callback: PublishSubject<Uri>
) : (Uri) -> Unit {
    override fun invoke(p1: Uri) {
        // Each Uri is handed on as received, without filtering.
        callback.onNext(p1)
    }
}
