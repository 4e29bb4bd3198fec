/*
 * Screen that edits one text value and hands it back to its launcher as an activity result.
 * Callers open it through start or startFromFragment, which put base settings and a feature list
 * into the intent; the lazy properties read them back. The first Validation feature drives the
 * regex check, the forced "+1" phone prefix and the description line. The first OptionsPopup
 * feature drives the suggestion popup. Every edit passes through textChange. Submitting returns
 * the text only when validation does not fail, and back press cancels.
 */
package com.meltadex.screen_text_input

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.screen_text_input.databinding.ActivityTextInputV2Binding
import java.util.regex.Pattern
import app.logging.Log2
import org.koin.android.ext.android.get
import app.route2.BackRoute
import app.jalvonia.ContactType
import app.jalvonia.SuggestionPopup
import app.jalvonia.TextInputSettings
import app.navigation.Text2 as Text
import app.navigation.resolve
import app.util2.ActivityUtils
import app.util2.getTextString
import util.hideKeyboard
import util.observeText
import util.toggleKeyboard

class TextInputActivityV2 : BaseActivity(R.layout.activity_text_input_v2) {

    private val viewBinding by viewBinding(ActivityTextInputV2Binding::bind)

    private val baseSettings: TextInputSettings? by lazy {
        intent.getParcelableExtra("BASE_SETTINGS")
    }

    private val features: ArrayList<TextInputFeature>? by lazy {
        intent.getParcelableArrayListExtra<TextInputFeature>("FEATURES")
    }

    private val validationFeature: TextInputFeature.Validation? by lazy {
        // Only the first Validation in the list counts. This is null when the extra is missing or
        // holds none.
        features?.filterIsInstance<TextInputFeature.Validation>()?.firstOrNull()
    }

    private val optionsFeature: TextInputFeature.OptionsPopup? by lazy {
        features?.filterIsInstance<TextInputFeature.OptionsPopup>()?.firstOrNull()
    }

    /**
     * This throws IllegalStateException when there is no OptionsPopup feature, so textChange
     * touches it only after checking optionsFeature.
     */
    private val optionsPopup by lazy {
        val options = optionsFeature?.options
            ?: error("no options feature found and no options to use")
        SuggestionPopup(
            get<Context>(),
            items = options,
            onSelect = this::setSelectedOption
        )
    }

    private fun setSelectedOption(value: String) {
        viewBinding.input.run {
            setText(value)
            // The cursor moves 100 ms later on the view's queue, after setText has returned.
            postDelayed({ moveCursorToEnd(value) }, 100L)
        }
    }

    private fun EditText.moveCursorToEnd(value: String) {
        setSelection(value.length)
    }

    private fun refreshSubtitle() {
        // The description shows only when a Validation feature exists and its description is
        // non-null.
        viewBinding.description.isVisible = validationFeature != null && validationFeature!!.description != null
        validationFeature?.description?.also {
            viewBinding.description.setText(it)
        }
    }

    private fun textChange(value: String) {
        // For phone input, any text lacking the "+1" prefix is reset to "+1" with the cursor at
        // the end. For example, deleting back to "+" gives "+1". The return skips validation and
        // the popup for that edit.
        if (validationFeature?.type == ContactType.PHONE
            && !value.startsWith("+1", ignoreCase = true)
        ) {
            viewBinding.input.setText("+1")
            viewBinding.input.setSelection(viewBinding.input.getTextString().trim().length)
            return
        }

        validateOnTextChange(value)
        if (optionsFeature != null) {
            optionsPopup.onQueryChanged(value, viewBinding.input)
        }
    }

    private fun validateOnTextChange(value: String) {
        when {
            // Blank text with a validator clears the error instead of flagging it, so an empty
            // field is never shown as invalid while typing.
            validationFeature != null && value.isNotBlank() -> when (validate(value)) {
                ValidationResult.NoValidationResult -> {
                    Log2.debug(Log2.tag(viewBinding), "validateOnEachTextChange NoNeedToValidate")
                }
                ValidationResult.InvalidResult -> viewBinding.description.showError()
                ValidationResult.ValidResult -> viewBinding.description.hideError()
            }
            validationFeature != null -> viewBinding.description.hideError()
            else -> Log2.debug(Log2.tag(viewBinding), "validateOnEachTextChange NoNeedToValidate")
        }
    }

    private fun validate(string: String?): ValidationResult =
        when (validationFeature) {
            null -> ValidationResult.NoValidationResult
            else -> {
                // The pattern is compiled on every call. matches() needs the whole string to fit,
                // so "\\d+" accepts "123" but rejects "12a".
                val pattern = Pattern.compile(validationFeature!!.regExp)
                if (pattern.matcher(string).matches()) {
                    ValidationResult.ValidResult
                } else {
                    ValidationResult.InvalidResult
                }
            }
        }

    private fun setupPrimaryButton(buttonTitle: String?) {
        viewBinding.primaryButton.run {
            // A null title gives an empty button label.
            primaryBtnText = buttonTitle ?: ""
            setPrimaryBtnOnClickListener {
                onSubmit()
            }
        }
    }

    private fun setupInput(text: String?, hint: String?) {
        viewBinding.input.run {
            // textChange is called by hand here because the text observer is only attached further
            // down. Without this call the seeded "+1" would skip validation and the popup.
            if (validationFeature?.type == ContactType.PHONE
                && text.isNullOrBlank()
            ) {
                setText("+1")
                textChange("+1")
            } else {
                setText(text)
            }
            this.hint = hint
            // The observer is attached after the initial setText, so the preset text does not
            // trigger textChange.
            observeText(this@TextInputActivityV2::textChange)
            requestFocus()
        }
        toggleKeyboard()
    }

    private fun setScreenTitle(title: String?) {
        setTitle(title)
    }

    private fun onSubmit() {
        val text = viewBinding.input.getTextString()
        // Unlike the per-keystroke check, submit validates blank text too. An empty value fails
        // unless the regex accepts the empty string.
        when (validate(text)) {
            ValidationResult.NoValidationResult,
            ValidationResult.ValidResult -> {
                // The result is put on the activity's own launching intent, so the BASE_SETTINGS
                // and FEATURES extras go back to the caller too.
                intent.putExtra("VALUE_KEY", text)
                ActivityUtils.setResultAndFinish(this, Activity.RESULT_OK, intent)
                hideKeyboard(this, viewBinding.input)
            }
            ValidationResult.InvalidResult -> {
                val msg = validationFeature?.errorMsg ?: "Check your text, please"
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setScreenTitle(baseSettings?.toolbarTitle?.resolve(this))
        setupInput(baseSettings?.text, baseSettings?.hint)
        // also runs even when the title is null, so the button always gets its click handler.
        baseSettings?.doneButtonTitle
            ?.resolve(this)
            .also { setupPrimaryButton(it) }
        refreshSubtitle()

        // Back hides the keyboard, then routes back with RESULT_CANCELED instead of returning a
        // value.
        addBackPressCallback {
            hideKeyboard(this@TextInputActivityV2, viewBinding.input)
            routeTo(BackRoute(Activity.RESULT_CANCELED))
        }
    }

    companion object {

        /**
         * TextInputRoute uses these as its default base settings.
         */
        private val DEFAULT_SETTINGS = TextInputSettings(
            toolbarTitle = Text.StringRes(R.string.text_input_toolbar_title),
            doneButtonTitle = Text.StringRes(R.string.text_input_done)
        )

        fun getDefaultSettings() = DEFAULT_SETTINGS

        fun start(
            activity: Activity,
            requestCode: Int,
            baseSettings: TextInputSettings,
            features: List<TextInputFeature>
        ) {
            // The features are copied into an ArrayList for the parcelable list extra. The extra
            // keys must match the ones the lazy properties read.
            activity.startActivityForResult(
                Intent(activity, TextInputActivityV2::class.java)
                    .putExtra("BASE_SETTINGS", baseSettings)
                    .putExtra("FEATURES", ArrayList(features)),
                requestCode
            )
        }

        fun startFromFragment(
            fragment: Fragment,
            requestCode: Int,
            baseSettings: TextInputSettings,
            features: List<TextInputFeature>
        ) {
            fragment.startActivityForResult(
                Intent(fragment.context, TextInputActivityV2::class.java)
                    .putExtra("BASE_SETTINGS", baseSettings)
                    .putExtra("FEATURES", ArrayList(features)),
                requestCode
            )
        }
    }
}
