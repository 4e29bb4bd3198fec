/*
 * Shows a non-cancelable dialog that asks whether to keep the given language or switch away from
 * it, and returns the choice as a fragment result. show() stores the language name in the
 * arguments, and onCreate reads it back and picks the matching content. onViewCreated then binds
 * that content to the icon, texts and buttons. Each button wraps the language in Continue or
 * Switched, publishes it under the request key and dismisses the dialog.
 */
package app.language.switcher

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import app.language.switcher.databinding.LanguageSwitcherDialogBinding
import app.navigation.TextResolver
import app.base.BaseDialogFragment
import app.util2.ContextUtils
import app.util2.showDialog as showFragment
import com.meltadex.android.R
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.button.MaterialButton

class LanguageSwitcherDialog : BaseDialogFragment(layoutId = R.layout.language_switcher_dialog) {

    private val binding by viewBinding(LanguageSwitcherDialogBinding::bind)

    private lateinit var language: Language

    private lateinit var dialogContent: LanguageDialogContent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The dialog closes only through a button, so every dismissal sends a result.
        isCancelable = false

        val languageName = requireArguments().getString(KEY_LANGUAGE)

        // A missing argument falls back to Spanish, but an unknown name makes valueOf throw
        // IllegalArgumentException.
        language = languageName?.let { Language.valueOf(it) } ?: Language.SPANISH

        // Because this when is exhaustive over the enum, a new Language fails to compile until it
        // gets matching content.
        dialogContent = when (language) {
            Language.SPANISH -> {
                LanguageDialogContent.SPANISH
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.icon.setImageResource(dialogContent.iconRes)
        binding.title.text = TextResolver.resolve(dialogContent.title, requireContext())
        binding.message.text = TextResolver.resolve(dialogContent.message, requireContext())

        binding.continueButton.text = TextResolver.resolve(dialogContent.positiveText, requireContext())
        binding.continueButton.let {
            // The icon is set only when the bound view is a MaterialButton; any other button type
            // shows text only.
            when (it) {
                is MaterialButton -> {
                    it.icon = ContextUtils.getDrawable(requireContext(), dialogContent.positiveIcon)
                }
            }
        }

        binding.switchButton.text = TextResolver.resolve(dialogContent.negativeText, requireContext())
        binding.switchButton.let {
            when (it) {
                is MaterialButton -> {
                    it.icon = ContextUtils.getDrawable(requireContext(), dialogContent.negativeIcon)
                }
            }
        }

        binding.continueButton.setOnClickListener {
            onContinueClick()
        }

        binding.switchButton.setOnClickListener {
            onSwitchClick()
        }
    }

    private fun onContinueClick() {
        sendResult(LanguageSwitchResult.Continue(language))
    }

    private fun onSwitchClick() {
        sendResult(LanguageSwitchResult.Switched(language))
    }

    private fun sendResult(result: LanguageSwitchResult) {
        // The bundle key reuses the request key, so listeners read the result under that same
        // string.
        setFragmentResult(REQUEST_KEY, bundleOf(REQUEST_KEY to result))
        // Dismissing with state loss still closes the dialog if the host has already saved its
        // state.
        dismissAllowingStateLoss()
    }

    companion object {
        private const val REQUEST_KEY = "lfvjbweljhrv"
        private const val KEY_LANGUAGE = "jdbvljqdbfvl"

        /**
         * Passes the enum name, which onCreate turns back into a Language with valueOf.
         */
        fun show(fragmentManager: FragmentManager, language: Language) {
            LanguageSwitcherDialog().apply {
                arguments = bundleOf(KEY_LANGUAGE to language.name)
            }.showFragment(fragmentManager)
        }
    }
}
