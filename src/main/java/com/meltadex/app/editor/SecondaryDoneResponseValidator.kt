package com.meltadex.app.editor

/**
 * Forwards a secondary done-menu click response to
 * EditorFragment.validateSecondaryDoneMenuClickResponse.
 */
class SecondaryDoneResponseValidator(
    private val fragment: EditorFragment
) : (DoneActionResponse) -> Unit {
    override fun invoke(response: DoneActionResponse) {
        // Kept apart from the primary validator so each menu reaches its own fragment method.
        fragment.validateSecondaryDoneMenuClickResponse(response)
    }
}
