/*
 * Forwards each BackPressResponse unchanged to the fragment's handleBackPressResponse method.
 */
package com.meltadex.app.editor

internal class HandleBackPressResponseReference(
    private val fragment: EditorFragment,
) : (BackPressResponse) -> Unit {

    override fun invoke(p1: BackPressResponse) {
        onBackPressResponse(p1)
    }

    fun onBackPressResponse(response: BackPressResponse) = fragment.handleBackPressResponse(response)
}
