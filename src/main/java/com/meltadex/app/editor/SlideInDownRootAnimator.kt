/*
 * Plays a SlideInDown animation with a duration of 150 on the root view of the text formatting
 * toolbar. It checks no state first, so it runs on every invocation.
 */
package com.meltadex.app.editor

import com.meltadex.android.databinding.FragmentEditorBinding as EditorBinding
import app.util2.animateIn
import com.daimajia.androidanimations.library.Techniques

internal class SlideInDownRootAnimator(
    private val binding: EditorBinding,
) : () -> Unit {

    override fun invoke() {
        hideContainer()
    }

    fun hideContainer() {
        binding.textFormattingToolbar.root.animateIn(
            Techniques.SlideInDown,
            150L,
        )
    }
}
