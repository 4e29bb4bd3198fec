/*
 * Slides the role bar down into view with a duration of 150, but only while the view model's
 * editor bars state reports its field data as Available.
 */
package com.meltadex.app.editor

import app.ui.binding.EditorBinding
import app.util.animate
import com.daimajia.androidanimations.library.Techniques
import app.editor.navigation.FieldDataState

internal class SlideInDownAttachmentAnimator(
    private val fragment: EditorFragment,
    private val binding: EditorBinding,
) : () -> Unit {

    override fun invoke() {
        animateAttachment()
    }

    fun animateAttachment() {
        val state = fragment.viewModel.editorBarsState.value
        // If the state value is null, the check fails and nothing animates. Any other field data
        // state is skipped in the same way.
        if (state?.fieldDataState is FieldDataState.Available) {
            binding.roleBar.animate(Techniques.SlideInDown, 150L)
        }
    }
}
