/*
 * Collects input from the user in one of three modes, chosen by the launching intent's action: one
 * email field, a chip group of several emails, or plain text. onCreate reads an
 * InputActivityProperties from the DATA extra and sets the view up for that mode. The tick menu
 * item checks the input in that mode's way, and finishWithResult copies the entered text or chips
 * back into the same properties and returns them with RESULT_OK. Picks from the contact picker
 * (through onActivityResult) and from the SuggestionPopup feed the same field or chip group. The
 * action is read from intent each time it is needed, not stored.
 */
package com.meltadex.app.screen_invite_signers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import app.ui.binding.InputActivityBinding as ActivityInputBinding
import app.formula.SuggestionPopup
import app.formula.TextChangeListener
import by.kirich1409.viewbindingdelegate.viewBinding
import app.navigation.Text2
import app.invite.signers.InputActivityProperties
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import by.kirich1409.viewbindingdelegate.internal.findRootView
import app.route2.ContactPickerRoute
import app.util2.ActivityUtils
import app.util2.ContextUtils
import app.util2.TextFileUtils
import util.onEditorAction as doOnEditorAction
import util.getContactEmail
import util.getTextAsString
import app.util2.getTextString
import app.util2.hide
import app.util2.show

class InputActivity : BaseActivity(R.layout.activity_input), MenuProvider {

    /**
     * The binding is built from the activity's root view the first time viewBinding is read.
     */
    private val viewBindingDelegate = viewBinding<InputActivity, ActivityInputBinding>(emptyVbCallback()) {
        ActivityInputBinding.bind(findRootView(it))
    }

    private val viewBinding: ActivityInputBinding by viewBindingDelegate

    /**
     * Stays null until onCreate reads the DATA extra; while it is null, buildResult gives null and
     * no error messages are shown.
     */
    private var inputData: InputActivityProperties? = null

    /**
     * Routes a chosen suggestion by action: chips mode appends a chip, while email and any other
     * action replace the field text and put the cursor at its end.
     */
    private val controller by lazy {
        SuggestionPopup { result ->
            when (intent.action) {
                ACTION_EMAIL -> {
                    setTextAndSelectEnd(result)
                }

                ACTION_CHIPS -> {
                    viewBinding.chipGroup.addChip(result)
                }
                else -> setTextAndSelectEnd(result)
            }
        }
    }

    /**
     * Every edit resets the text color, which undoes the error color set by validateInput; only
     * email mode passes the text on to the suggestion popup.
     */
    private val textWatcher = TextChangeListener { text ->
        viewBinding.input.setTextColor(
            ContextUtils.getColorStateList(this, R.color.text_primary)
        )

        if (intent.action == ACTION_EMAIL) {
            controller.getItemSelectListener()(text, viewBinding.input)
        }
    }

    /**
     * The cursor is placed after a 100 ms delay rather than at once; for "abc" it ends at index 3.
     */
    private fun setTextAndSelectEnd(text: String) {
        viewBinding.input.setText(text)
        viewBinding.input.postDelayed({
            viewBinding.input.setSelection(text.length)
        }, 100)
    }

    /**
     * Copies the current input into inputData and keeps its other fields: email and simple modes
     * replace text, chips mode replaces emails. An unknown action or a null inputData gives null.
     */
    private fun buildResult(): InputActivityProperties? {
        return when (intent.action) {
            ACTION_EMAIL -> {
                val text = viewBinding.input.getTextString()
                inputData?.copy(text = text)
            }
            ACTION_CHIPS -> {
                val chips = viewBinding.chipGroup.getChipsData()
                inputData?.copy(emails = chips)
            }
            ACTION_SIMPLE_INPUT -> {
                val text = viewBinding.input.getTextString()
                inputData?.copy(text = text)
            }
            else -> null
        }
    }

    /**
     * Hides the single-line field; typing inside the chip group drives the suggestion popup
     * through onInputStartedListener, and the given emails become chips before the group is shown.
     */
    private fun setupChipsMode(hint: String, list: List<String>) {
        with(viewBinding) {
            input.hide()
            with(chipGroup) {
                onInputStartedListener = controller.getItemSelectListener()
                inputFieldHint = hint
                addChips(list)
                show()
            }
        }
    }

    /**
     * Sets the field up for single-line email entry; pressing Done runs validateInput with the
     * current text, and returning true consumes the action.
     */
    private fun setupEmailMode(text: String, hint: String) {
        with(viewBinding) {
            chipGroup.hide()
            with(input) {
                setText(text)
                setHint(hint)
                postDelayed({
                    setSelection(text.length)
                }, 100)

                show()
                requestFocus()
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                maxLines = 1
                imeOptions = EditorInfo.IME_ACTION_DONE
                doOnEditorAction {
                    validateInput(it.getTextAsString())
                    true
                }
            }
        }

        ContextUtils.toggleKeyboard(this)
    }

    /**
     * Like email mode but without an input type, line limit or Done handler, so only the tick item
     * submits.
     */
    private fun setupSimpleInputMode(text: String, hint: String) {
        viewBinding.chipGroup.hide()
        with(viewBinding.input) {
            setText(text)
            postDelayed({
                setSelection(text.length)
            }, 100)

            setHint(hint)
            show()
            requestFocus()
        }
        ContextUtils.toggleKeyboard(this)
    }

    /**
     * Accepts empty text as well as a valid address. Anything else turns the field the error
     * color, shows the optional error message and leaves the activity open.
     */
    private fun validateInput(text: String) {
        if (text.isEmpty() || TextFileUtils.isEmailAddress(text)) {
            finishWithResult()
        } else {
            viewBinding.input.setTextColor(
                ContextCompat.getColorStateList(
                    this,
                    R.color.error
                )
            )
            inputData?.error?.let { showMessage(Text2.Literal(it)) }
        }
    }

    private fun submitEmailInput() {
        validateInput(viewBinding.input.getTextString())
    }

    /**
     * Unlike email mode, whitespace-only text is rejected and any other non-empty text passes; "
     * " shows the error, while "a" finishes.
     */
    private fun submitSimpleInput() {
        val text = viewBinding.input.getTextString()
        if (text.isBlank()) {
            inputData?.error?.let {
                showMessage(Text2.Literal(it))
            }
        } else {
            finishWithResult()
        }
    }

    /**
     * Writes the result back onto the launching intent itself and returns that intent; finishing
     * waits until the keyboard has been hidden.
     */
    private fun finishWithResult() {
        intent.putExtra(DATA, buildResult())
        ContextUtils.hideKeyboardThenRun(this, currentFocus) {
            ActivityUtils.setResultAndFinish(this, Activity.RESULT_OK, intent)
        }
    }

    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_input_activity, menu)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful reply to the contact picker request is handled.
        if (resultCode != Activity.RESULT_OK || requestCode != REQUEST_CODE_SELECT_CONTACTS) return

        // A null data intent and an email that can't be read both end in the failure message; in
        // simple input mode a found email is dropped.
        val result = data?.let {
            data.getContactEmail(contentResolver)
        }

        if (result != null) {
            when (intent.action) {
                ACTION_EMAIL -> {
                    setTextAndSelectEnd(result)
                }

                ACTION_CHIPS -> {
                    viewBinding.chipGroup.addChip(result)
                }
            }
        } else {
            showMessage(Text2.StringRes(R.string.input_screen_contacts_failure))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (ActivityUtils.finishIfNoExtras(this)) return

        inputData = intent.getParcelableExtra(DATA)
        // With no extra or an unknown action, no mode is set up and the title is unchanged, but
        // the menu provider is still registered.
        inputData?.let {
            setTitle(it.title)
            when (intent.action) {
                ACTION_EMAIL -> {
                    setupEmailMode(it.text, it.hint)
                }

                ACTION_CHIPS -> {
                    setupChipsMode(it.hint, it.emails)
                }
                ACTION_SIMPLE_INPUT -> {
                    setupSimpleInputMode(it.text, it.hint)
                }
            }
        }

        addMenuProvider(this)
    }

    override fun onStart() {
        super.onStart()

        // The watcher is attached only while the activity is started, so the text set in onCreate
        // does not trigger it; onStop removes it again.
        viewBinding.input.addTextChangedListener(textWatcher)
    }

    override fun onStop() {
        viewBinding.input.removeTextChangedListener(textWatcher)
        // Only hides the keyboard; no action follows.
        ContextUtils.hideKeyboardThenRun(this, currentFocus)
        super.onStop()
    }

    // The contacts item is only offered on the email and chips screens.
    override fun onPrepareMenu(menu: Menu) {
        super<MenuProvider>.onPrepareMenu(menu)
        if (intent.action != ACTION_EMAIL &&
            intent.action != ACTION_CHIPS
        ) {
            menu.findItem(R.id.input_activity_contacts).isVisible = false
        }
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.input_activity_contacts -> {
                ContextUtils.hideKeyboardThenRun(this, currentFocus) {
                    // The request code sent here is the one onActivityResult checks for.
                    routeTo(ContactPickerRoute(REQUEST_CODE_SELECT_CONTACTS))
                }
                true
            }
            R.id.input_activity_tick -> {
                val error: String? = inputData?.error

                // Without an error message there is nothing to validate against.
                if (error.isNullOrBlank()) {
                    return finishWithResult().let { true }
                }

                // When an error message exists, email and simple modes check the input before
                // finishing; chips mode and any other action finish directly.
                when (intent.action) {
                    ACTION_EMAIL -> {
                        submitEmailInput()
                    }

                    ACTION_SIMPLE_INPUT -> {
                        submitSimpleInput()
                    }
                    else -> {
                        finishWithResult()
                    }
                }

                true
            }
            else -> false
        }
    }

    companion object {
        /**
         * Matched in onActivityResult to recognise the contact picker's reply.
         */
        const val REQUEST_CODE_SELECT_CONTACTS = 1234
        /**
         * Key for both the incoming properties and the returned result on the same intent.
         */
        const val DATA = "skjdbvfuj"
        /**
         * Mode-selecting actions; the launching intent must carry one of these exact strings or no
         * mode is set up.
         */
        const val ACTION_EMAIL = "com.dratavo.signnownew.screen_invite_signers.EMAIL"
        const val ACTION_CHIPS = "com.dratavo.signnownew.screen_invite_signers.CHIPS"
        const val ACTION_SIMPLE_INPUT = "com.dratavo.signnownew.screen_invite_signers.SIMPLE_INPUT"
    }
}
