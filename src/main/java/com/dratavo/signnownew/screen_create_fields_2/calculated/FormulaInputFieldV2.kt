/*
 * Provides a formula editor that tidies what the user types, suggests field names or operators in
 * a popup at the cursor, and validates the text. Each text change is handled 100 ms later on a
 * Handler: the typed text is corrected, the popup is chosen from the text left of the cursor, and
 * the whole text goes to FormulaValidator. Picking a popup item writes back through
 * replaceTextAndSelect, which fires the watcher again. Validator errors reach the host only
 * through dispatchError, which also records the last error type.
 */
package com.dratavo.signnownew.screen_create_fields_2.calculated

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltadex.android.R
import extensions.containsText
import extensions.cursorPosition
import extensions.hideKeyboard
import extensions.insertAt
import extensions.isNumber
import extensions.textString
import ids.ViewIds
import model.FormulaError
import popup.FormulaPopupAdapter
import util.dimenPx
import validation.FormulaErrorType
import validation.FormulaValidator
import java.util.regex.Pattern

class FormulaInputFieldV2 : AppCompatEditText {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable) {}
        // Takes the prefix before the cursor, or the whole text when the cursor is at 0; an empty
        // text or prefix clears the error instead of suggesting and validating.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Handle the change after a short delay
            Handler().postDelayed({
                applyAutoCompletion(s)
                val cursorPos = selectionStart
                var newStr = s.subSequence(0, cursorPos)
                if (selectionStart == 0) newStr = s
                if (s.isNotEmpty() && newStr.isNotEmpty()) {
                    formulaText = s.toString()
                    showSuggestions(newStr)
                    validator.validate(s)
                } else {
                    resetError()
                }
            }, 100)
        }
    }

    private val validator = FormulaValidator()
    private val operators = listOf("+", "-", "*", "/")
    private val prefixPattern: Pattern = Pattern.compile("\\{(.*?)\\}")
    /**
     * Last non-empty text seen by the watcher; popup insertions are built from it rather than from
     * the live text.
     */
    private var formulaText: String = ""
    private var errorCallback: ((FormulaError) -> Unit)? = null
    var error: FormulaErrorType = FormulaErrorType.ERROR_FREE

    private var popupItems: MutableList<String> = mutableListOf()
    /**
     * Lazy, so the adapter and the list it shows are only built once the popup is first needed.
     * The list is shared with setPopupItems.
     */
    private val popupAdapterLazy: Lazy<FormulaPopupAdapter> = lazy {
        FormulaPopupAdapter(popupItems) {
            val cursorPos = selectionStart
            // Field names are closed with a brace, operators are inserted as they are
            val insertion = if (operators.contains(it)) it else "$it}"
            val newString = formulaText.insertAt(cursorPos, insertion)
            replaceTextAndSelect(newString, cursorPos + insertion.length)
        }
    }

    private val popupAdapter by popupAdapterLazy
    private val popupWindowLazy: Lazy<PopupWindow> = lazy { buildPopupWindow() }
    private val popupWindow by popupWindowLazy

    private fun refreshValidator() {
        textString()
            .takeIf { !it.isBlank() }
            ?.let { validator.validate(it) }
    }

    private fun clearPopupItems() {
        popupItems.clear()
    }

    private fun replaceTextAndSelect(newString: CharSequence, cursorPos: Int) {
        // Clearing and appending each fire the text watcher, so every correction is checked again
        // by a later pass.
        text?.clear()
        append(newString)
        try {
            // If the requested position is outside the new text, the exception is swallowed and
            // the cursor stays where append left it.
            setSelection(cursorPos)
        } catch (e: IndexOutOfBoundsException) {
            //noop
        }
    }

    @SuppressLint("InflateParams")
    private fun buildPopupWindow(): PopupWindow {
        val popupView =
            LayoutInflater.from(context).inflate(R.layout.popup_formula, null).apply {
                setBackgroundResource(R.color.white)
            }

        popupView.setupPopupList()

        // Not focusable and not needing input, so the keyboard stays up and the field keeps
        // receiving keystrokes while suggestions show.
        return PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false).apply {
            inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
            isOutsideTouchable = true
            elevation = dimenPx(R.dimen.create_cf_formula_popup_elevation).toFloat()
            // This fixed height acts as the popup's maximum; showPopupAtCursor shrinks it to fit
            // the list.
            height = dimenPx(R.dimen.min_popup_height_2)
        }
    }

    private fun View.setupPopupList() {
        findViewById<RecyclerView>(ViewIds.formulaItemsList).apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            adapter = popupAdapter
        }
    }

    private fun handleBraces(s: CharSequence) {
        val text = s.toString()
        // Collapses doubled braces and moves the cursor back one, e.g. "a{{" with the cursor at 3
        // becomes "a{" with the cursor at 2.
        if (text.containsText("{{") || text.containsText("}}")) {
            val cursorPos = selectionStart - 1
            replaceTextAndSelect(
                text.replace("{{", "{").replace("}}", "}"),
                cursorPos
            )
        }
    }

    private fun handleOperators(s: CharSequence) {
        val regex = Regex("[+\\-*/]{2,}")
        if (regex.containsMatchIn(s)) {
            val cursorPos = if (selectionStart - 1 < 0) 0 else selectionStart - 1
            val badString = s.subSequence(cursorPos, selectionStart).toString()
            // Every run of two or more operators is replaced by the character just before the
            // cursor, e.g. "1+*" with the cursor at 3 becomes "1*" with the cursor at 2.
            replaceTextAndSelect(regex.replace(s, badString), cursorPos)
        }
    }

    private fun removeInvalidToken(s: CharSequence) {
        val nodeTokens = Regex("[^!\"#\$%&',:;<=>?@\\[\\]^`|~]+")
        // If any character is outside the allowed set, the character before the cursor is removed
        // everywhere in the text, e.g. "a#b" typed at 2 becomes "ab" with the cursor at 1.
        if (!nodeTokens.matches(s)) {
            val cursorPos = if (selectionStart - 1 < 0) 0 else selectionStart - 1
            val invalidSymbol = s.subSequence(cursorPos, selectionStart).toString()
            replaceTextAndSelect(s.toString().replace(invalidSymbol, ""), cursorPos)
        }
    }

    private fun applyAutoCompletion(s: CharSequence) {
        // All three checks read the same s, in this order: braces, then operators, then symbols.
        if (s.isNotEmpty()) {
            handleBraces(s)
            handleOperators(s)
            removeInvalidToken(s)
        }
    }

    @SuppressLint("PrivateResource")
    private fun showPopupAtCursor() {
        val location = IntArray(2).also { getLocationOnScreen(it) }
        val r = Rect()
        (context as Activity).window.decorView.getWindowVisibleDisplayFrame(r)

        val statusBarHeight = r.top
        val actionBarHeight = resources.getDimensionPixelSize(
            com.appsflyer.R.dimen.abc_action_bar_default_height_material
        )

        // Screen space above the field after removing the status bar and action bar heights.
        val availableSpace = location[1] - actionBarHeight - statusBarHeight

        val (cursorXPos, _) = cursorPosition()
        val editTextHorizontalOffset = cursorXPos + paddingStart

        val listHeight = dimenPx(R.dimen.formula_popup_item_height) * popupAdapter.itemCount
        // Caps the list height at the popup's maximum, e.g. 3 items of 48 px give 144 px when the
        // maximum is 300 px.
        val popupHeight = if (listHeight > popupWindow.height) popupWindow.height else listHeight

        // The popup opens above the field only when the full maximum height fits there; otherwise
        // it drops below with no vertical offset.
        val popupVerticalOffset = if (availableSpace >= popupWindow.height) {
            -(height + popupHeight)
        } else {
            0
        }
        if (availableSpace >= popupWindow.height) {
            popupWindow.showAsDropDown(
                this,
                editTextHorizontalOffset,
                popupVerticalOffset,
                Gravity.TOP
            )
        } else {
            popupWindow.showAsDropDown(
                this,
                editTextHorizontalOffset,
                0
            )
        }

        // Resizes the shown popup to the real list height so it does not always take the maximum
        // height.
        popupWindow.update(
            this,
            editTextHorizontalOffset,
            popupVerticalOffset,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            popupHeight
        )
    }

    private fun showSuggestions(s: CharSequence) {
        when {
            // An open brace offers field names, while a closing brace, a closing parenthesis, or a
            // digit at the end of the full text offers operators; anything else hides the popup.
            s.last() == '{' -> {
                popupAdapter.updateItems(popupItems)
                showPopupAtCursor()
            }
            s.last() == '}' ||
                    formulaText.last()
                        .toString()
                        .isNumber() ||
                    s.last() == ')' -> {
                popupAdapter.updateItems(operators)
                showPopupAtCursor()
            }
            else -> {
                if (popupWindow.isShowing) {
                    popupWindow.dismiss()
                }
            }
        }
    }

    fun resetError() {
        dispatchError(FormulaError(FormulaErrorType.ERROR_FREE, ""))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Done hides the keyboard and clears focus, consuming the action; other actions are passed
        // on by returning false.
        imeOptions = EditorInfo.IME_ACTION_DONE
        setRawInputType(InputType.TYPE_CLASS_TEXT)
        addTextChangedListener(textWatcher)
        // Validate the initial text shortly after attaching
        Handler().postDelayed({
            refreshValidator()
        }, 100)
        setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                context.hideKeyboard(view)
                this.clearFocus()
                true
            } else false
        }
    }

    override fun onDetachedFromWindow() {
        removeTextChangedListener(textWatcher)
        // Checks isInitialized first so that detaching never builds a popup just to dismiss it.
        if (popupWindowLazy.isInitialized() && popupWindow.isShowing) {
            popupWindow.dismiss()
        }
        super.onDetachedFromWindow()
    }

    fun setOnErrorOccursCallback(c: (FormulaError) -> Unit) {
        // Validator errors are routed through dispatchError only once this is called, so the error
        // field stays current alongside the host's callback.
        errorCallback = c
        validator.setOnErrorListener { dispatchError(it) }
    }

    fun setOnFormulaValidated(action: () -> Unit) {
        validator.setOnValidatedListener { action() }
    }

    fun setPopupItems(list: List<String>) {
        clearPopupItems()
        popupItems.addAll(list)
        // Empty names are dropped before the adapter refreshes, and the current text is validated
        // again against the new list.
        popupItems.removeAll { it == EMPTY_STRING }
        popupAdapter.updateItems(popupItems)
        refreshValidator()
    }

    fun dispatchError(error: FormulaError): Boolean {
        this.error = error.type
        errorCallback?.invoke(error)
        // Always returns true after recording the type and notifying the callback, if one is set.
        return true
    }

    companion object {
        private const val EMPTY_STRING = ""
    }
}
