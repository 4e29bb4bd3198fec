package com.meltadex.app.editor

import invite.DeepLinkState

/**
 * Passes the current value of the view model's size state, when there is one,
 * together with each new state to [EditorViewModel.onSizeChanged].
 */
internal class SizeChangeListener(
    private val viewModel: EditorViewModel
) : (DeepLinkState) -> Unit {
    override fun invoke(p1: DeepLinkState) {
        val windowState = viewModel.getSizeState().getValue()
        // Without a size value the new state is dropped, not queued, so onSizeChanged sees only
        // states arriving after a size exists.
        if (windowState == null) return

        viewModel.onSizeChanged(windowState, p1)
    }
}
