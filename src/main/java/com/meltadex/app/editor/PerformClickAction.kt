/*
 * Simulates a tap on the default toolbar's clickable title, so that the title's registered click
 * listener runs.
 */
package com.meltadex.app.editor

import app.ui.binding.EditorBinding

internal class PerformClickAction(
    private val binding: EditorBinding,
) : () -> Unit {

    override fun invoke() {
        triggerClick()
    }

    fun triggerClick() = binding.defaultToolbar.titleClickable.performClick()
}
