package com.meltadex.app.editor

import android.net.Uri

import ea0.c_2

/**
 * Bound method reference to `onNext` of the captured receiver.
 */
internal class UriForwarder(
    private val callback: c_2<Uri>
) : (Uri) -> Unit {
    override fun invoke(p1: Uri) {
        // Each Uri is handed on as received, without filtering.
        callback.d(p1)
    }
}
