package com.meltadex.signature_wizard.typing.typing

import android.text.Editable
import android.text.TextWatcher
import bindings.wizard.TextEditorBinding

/**
 * TypingTextWatcher
 * Змінює текст на екрані відповідно до введеного тексту
 *
 * @param binding ViewBinding of the parent activity
 * @param activity Parent Activity
 */
class TypingTextWatcher(
    private val binding: TextEditorBinding,
    private val activity: SignatureTypingActivity
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Mirrors the trimmed input into the preview. Controls show only for non-blank text, so input
     * made only of spaces keeps them hidden.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        binding.subtitleView.text = s.toString().trim()
        activity.setControlsVisible(s.toString().trim().isNotEmpty())
    }

    override fun afterTextChanged(s: Editable?) {
    }

}
