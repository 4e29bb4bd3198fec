/*
 * Starts the fragment's sign file import with each SignToolData value passed to this callback.
 */
package com.meltadex.app.editor

import app.document4.SignToolData

internal class SignFileImportReference(
    private val fragment: EditorFragment,
) : (SignToolData) -> Unit {

    override fun invoke(p1: SignToolData) {
        onToolData(p1)
    }

    fun onToolData(data: SignToolData) = fragment.startSignFileImport(data)
}
