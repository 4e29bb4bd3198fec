package com.meltadex.app.editor

/**
 * Forwards a done-menu click response to EditorFragment.validateDoneMenuClickResponse.
 */
class DoneResponseValidator(
    private val fragment: EditorFragment
) : (DoneActionResponse) -> Unit {
    override fun invoke(response: DoneActionResponse) {
        // Pure forwarder that keeps the fragment call behind a function type.
        fragment.validateDoneMenuClickResponse(response)
    }
}
