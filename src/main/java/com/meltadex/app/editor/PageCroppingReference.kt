/*
 * Continues the fragment's page cropping process with each Uri delivered to this callback.
 */
package com.meltadex.app.editor

import android.net.Uri

internal class PageCroppingReference(
    private val fragment: EditorFragment,
) : (Uri) -> Unit {

    override fun invoke(p1: Uri) {
        onUri(p1)
    }

    fun onUri(uri: Uri): Unit = fragment.continuePageCroppingProcess(uri)
}
