/*
 * An editable text field for arithmetic formulas that corrects input, suggests names or operators
 * in a popup at the caret, and validates the text as the user types. Each text change posts a task
 * 100 ms later. That task first applies the input rules, then picks a popup from the character
 * before the caret, then runs the ValidatorChain. Errors go through applyResponse, which updates
 * currentError and calls the error callback; a valid formula calls the validated callback instead.
 * The text watcher only runs between attach and detach, and attaching also schedules a first
 * validation.
 */
package com.meltadex.app.editor.field_settings.formulas.calculated_old_editor_code.validator.v3

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.PopupWindow

import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.meltadex.android.R

import app.editor.formula.FormulaError
import app.jalvonia.FormulaAdapter
import app.validation2.ValidationResponse
import app.formula.validation.FormulaResult
import app.util2.dpToPx
import util.endsWithIgnoreCase
import app.util2.getCursorPoint
import app.util2.ContextUtils.getDimensionPixelSize2
import app.util2.getTextString
import app.util2.hideKeyboard
import util.insertAt
import util.isNumeric
import app.validation3.ValidatorChain

class FormulaInputFieldV3 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {
    val view: EditText = this

    /**
     * Single-character operators shared by the validator, the operator popup and the insertion
     * logic, which appends a closing brace to any picked item not in this list.
     */
    private val operators = listOf("+", "-", "*", "/")

    private var errorCallback: ((ValidationResponse) -> Unit)? = null
    private var formulaValidatedCallback: (() -> Unit)? = null
    /**
     * Written only through setError, which applyResponse calls; clearError sets it back to
     * ERROR_FREE.
     */
    var currentError: FormulaError = FormulaError.ERROR_FREE
        private set

    private val formulaValidator: ValidatorChain = ValidatorChain(operators)

    /**
     * Last non-empty text seen by the delayed watcher task; popup picks are inserted into this
     * string rather than into the live text.
     */
    private var formula: String = ""

    /**
     * Name suggestions set by setPopupItems; the key popup shows them after a '{'.
     */
    private var popupItems: MutableList<String> = ArrayList()
    private val popupAdapter: FormulaAdapter by lazy {
        FormulaAdapter(popupItems) { item ->
            val prefix = selectionStart
            var insertedItem = item
            val updatedFormula = if (!operators.contains(insertedItem)) {
                insertedItem = "$insertedItem}" // Adding closing bracket
                formula.insertAt(prefix, insertedItem)
            } else {
                formula.insertAt(prefix, insertedItem)
            }
            // The caret lands just after the inserted text; for example, at prefix 1 the item
            // "price" becomes "price}" of length 6, so the selection goes to 7.
            replaceText(/*text = */updatedFormula, /*selectionIndex = */prefix + insertedItem.length)
        }
    }

    private val popupItemHeight by lazy {
        context.resources.getDimensionPixelOffset(R.dimen.text_input_popup_list_item_height)
    }
    /**
     * Used in showPopup as the upper bound of the popup height.
     */
    private val popupMinHeight by lazy {
        context.resources.getDimensionPixelOffset(R.dimen.text_input_popup_list_min_height)
    }
    private val popupWindow: PopupWindow by lazy { createPopupWindow() }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) = Unit
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Focus is read now, at change time, so the delayed task decides on the popup using
            // the state from when the user typed.
            val hasFocus = hasFocus()
            // Apply delay and replace ui logic to the end of event queue
            handler.postDelayed(
                {
                    // Text input logic
                    applyInputRules(s)
                    // Popup logic
                    val bracketIndex = selectionStart
                    // If caret is on top of word beginning use full word, else use word's part
                    val popupText = s.subSequence(0, bracketIndex)
                        .let { if (selectionStart == 0) s else it }
                    // Clear error if there is no text
                    if (s.isNotEmpty() && popupText.isNotEmpty()) {
                        // Both values are non-empty here, so updatePopupVisibility can safely call
                        // last().
                        formula = s.toString()
                        updatePopupVisibility(popupText, hasFocus)
                        handleResult(formulaValidator.validate(s))
                    } else clearError()
                },
                100L
            )
        }
    }

    /**
     * Chooses the popup from the last character of the text before the caret: '{' opens names,
     * while '}', ')' or a character accepted by isNumeric opens operators. Any other character
     * hides a visible popup.
     */
    private fun updatePopupVisibility(text: CharSequence, hasFocus: Boolean) {
        when {
            // Do nothing because we can not show popup because EditText is not focused
            !hasFocus -> {}

            // Show names (keys) popup on new part of formula
            text.last() == '{' -> {
                popupAdapter.updateItems(popupItems)
                showPopup()
            }

            // Show operators popup
            text.last() == '}' || isNumeric(text.last().toString()) || text.last() == ')' -> {
                popupAdapter.updateItems(operators)
                showPopup()
            }

            // Everything else
            else -> {
                if (popupWindow.isShowing) popupWindow.dismiss()
            }
        }
    }

    fun setPopupItems(items: List<String>) {
        clearPopupItems()
        this.popupItems.addAll(items)
        // Blank entries are dropped so the list never shows an empty row.
        this.popupItems.removeAll(OperatorEmptyPredicate)
        this.popupAdapter.updateItems(this.popupItems)

        // Validate current text
        validateCurrentText()
    }

    private fun clearPopupItems() {
        this.popupItems.clear()
    }

    private fun handleResult(result: FormulaResult) {
        if (result.isError()) {
            // On success currentError is not touched; only the validated callback runs.
            applyResponse(result.toResponse())
        } else {
            formulaValidatedCallback?.invoke()
        }
    }

    private fun replaceText(text: CharSequence, selectionIndex: Int) {
        // Clearing and appending each fire the text watcher again, so every replacement leads to
        // another delayed pass of the input rules and validation.
        this.text?.clear()
        append(text)
        try {
            setSelection(selectionIndex)
        } catch (e: IndexOutOfBoundsException) {
            // Ignored: caret index may be higher than text length
        }
    }

    private fun FormulaResult.toResponse(): ValidationResponse {
        // This when has no else branch, so it must cover every FormulaResult subtype; a new
        // subtype has to be mapped here.
        val error = when (this) {
            is FormulaResult.NoOperator -> FormulaError.NO_OPERATOR
            is FormulaResult.NoOperand -> FormulaError.NO_OPERAND
            is FormulaResult.WrongValue -> FormulaError.WRONG_VALUE
            is FormulaResult.BracesNotBalanced -> FormulaError.BRACES_NOT_BALANCED
            is FormulaResult.DivisionByZero -> FormulaError.DIVISION_BY_ZERO
            is FormulaResult.MissingOperator -> FormulaError.MISSING_OPERATOR
            is FormulaResult.Ok -> FormulaError.ERROR_FREE
        }
        return ValidationResponse(error, messageRes, argument)
    }

    @SuppressLint("InflateParams")
    private fun createPopupWindow(): PopupWindow {
        val view = LayoutInflater.from(context).inflate(R.layout.popup_formula, null)
        setupPopupList(view)
        // The window is not focusable and does not need the input method, so the keyboard and
        // focus stay on the field. A touch outside the window dismisses it.
        return PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false).apply {
            inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
            isOutsideTouchable = true
            elevation = context.resources.getDimensionPixelOffset(R.dimen.text_input_popup_elevation).toFloat()
            // Starts at one item's height; showPopup later resizes it to fit the item count.
            height = popupItemHeight
        }
    }

    private fun setupPopupList(view: View) {
        (view.requireViewById<RecyclerView>(R.id.rv_formula_popup)).apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            adapter = popupAdapter
        }
    }

    @SuppressLint("PrivateResource")
    private fun showPopup() {
        // Calculating popup available size above the EditText
        val editTextY = IntArray(2).apply { getLocationOnScreen(this) }[1]
        val toolBarHeight = Rect()
            .apply {
                (context as Activity)
                    .window
                    .decorView
                    .getWindowVisibleDisplayFrame(this)
            }
            .top +
            resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material)
        val availableHeight = editTextY - toolBarHeight

        // Getting carretPosition
        val cursorPoint = getCursorPoint()
        val caretX = cursorPoint.x + paddingStart
        val caretY = cursorPoint.y - dpToPx(4)

        when {
            // This compares the height from the last update, which starts as one item height. If
            // the popup fits, it opens above at the caret with TOP gravity; otherwise it drops
            // below the field.
            availableHeight >= popupWindow.height ->
                popupWindow
                    .showAsDropDown(
                        /* anchor = */ this,
                        /* xoff = */ caretX,
                        /* yoff = */ caretY,
                        /* gravity = */ Gravity.TOP
                    )

            else -> popupWindow
                .showAsDropDown(
                    /* anchor = */ this,
                    /* xoff = */ caretX,
                    /* yoff = */ 0
                )
        }
        getDimensionPixelSize2(context, R.dimen.formula_popup_item_height)
        popupAdapter.itemCount
        // The height is the item count times the item height, capped at popupMinHeight. For
        // example, 5 × 48 = 240 > 200 gives 200, while 2 items give 96.
        val popupHeight = when {
            popupAdapter.itemCount * popupItemHeight > popupMinHeight -> popupMinHeight
            else -> popupAdapter.itemCount * popupItemHeight
        }
        // Update popup position and height
        popupWindow.update(/* anchor = */ this, /* x = */ caretX, /* y = */ caretY, /* width = */ ViewGroup.LayoutParams.WRAP_CONTENT, /* height = */ popupHeight)
    }

    /**
     * Text input control logic, something like validation
     */
    private fun applyInputRules(text: CharSequence) {
        // The three rules run in this order, and each receives the text as it was when the task
        // started.
        if (text.isNotEmpty()) {
            replaceDoubleBraces(text)
            collapseOperators(text)
            removeInvalidChars(text)
        }
    }

    /**
     * Replace "{{" or "}}" with single "{" or "}"
     */
    private fun replaceDoubleBraces(text: CharSequence) {
        val sText = text.toString()
        // The check only fires when the text ends with a doubled brace, but then every "{{" and
        // "}}" in the text is collapsed. For example, "{a}+{{" with the caret at 6 becomes "{a}+{"
        // with the caret at 5.
        if (sText.endsWithIgnoreCase("{{") || sText.endsWithIgnoreCase("}}")) {
            val bracketIndex = selectionStart - 1
            val replacedText = sText
                .replace("{{", "{")
                .replace("}}", "}")
            replaceText(replacedText, bracketIndex)
        }
    }

    /**
     * Replace more than one operator ("+", "-", "*" or "/") in row with last entered one
     */
    private fun collapseOperators(text: CharSequence) {
        val doubleOperatorPattern = "[+\\-*/]{2,}".toRegex()
        // Every run of two or more operators is replaced by the operator just before the caret,
        // or by the run's own last operator when the character before the caret is no operator.
        if (text.contains(doubleOperatorPattern)) {
            // Get last double operator text and prepare it for replacement
            val cursorPositionInString = if (selectionStart - 1 < 0) 0 else selectionStart - 1
            // Taking "3+*" with the caret at 3, the character before the caret is "*", so the run
            // "+*" becomes "*" and the caret goes to 2, the end of "3*". With the caret at 0 this
            // substring is empty, so each run keeps its own last operator.
            val lastOperator = text.subSequence(cursorPositionInString, selectionStart).toString()
            // Replacing
            replaceText(
                text.replace(doubleOperatorPattern) {
                    if (operators.contains(lastOperator)) lastOperator else it.value.last().toString()
                },
                cursorPositionInString
            )
        }
    }

    /**
     * Remove the invalid char entered before the caret
     */
    private fun removeInvalidChars(text: CharSequence) {
        val invalidCharsPattern = "[^!\"#$%&',:;<=>?@\\[\\]^`|~]+".toRegex()
        // The pattern matches only text that has none of the listed symbols. One such symbol is
        // removed per pass: the last one before the caret, or else the last one anywhere. The
        // watcher that replaceText fires then removes the next. For example, "a;b" with the caret
        // at 2 becomes "ab" with the caret at 1.
        if (!invalidCharsPattern.matches(text)) {
            // Getting last invalid symbol before caret index
            val cursorPositionInString = text.subSequence(0, selectionStart)
                .indexOfLast { !invalidCharsPattern.matches(it.toString()) }
                .takeIf { it >= 0 } ?: text.indexOfLast { !invalidCharsPattern.matches(it.toString()) }
            // Removing symbol before caret
            replaceText(StringBuilder(text).deleteCharAt(cursorPositionInString), cursorPositionInString)
        }
    }

    fun applyResponse(response: ValidationResponse): Boolean {
        setError(response.type)

        errorCallback?.invoke(response) // notifying callback
        // Always reports true.
        return true
    }

    fun clearError() {
        applyResponse(ValidationResponse(FormulaError.ERROR_FREE, R.string.empty))
    }

    fun setError(newError: FormulaError) {
        currentError = newError
    }

    fun setOnErrorOccursCallback(callback: (ValidationResponse) -> Unit) {
        this.errorCallback = callback
    }

    fun setOnFormulaValidated(callback: () -> Unit) {
        this.formulaValidatedCallback = callback
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The Done action and plain text input are set on each attach, along with the listener
        // that hides the keyboard and clears focus on Done.
        imeOptions = EditorInfo.IME_ACTION_DONE
        setRawInputType(InputType.TYPE_CLASS_TEXT)

        // The watcher is added here and removed on detach, so repeated attach cycles never
        // register it twice.
        addTextChangedListener(textWatcher)
        handler.postDelayed({ validateCurrentText() }, 100L)

        // Hide keyboard on Enter click
        setOnEditorActionListener { v, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    context.hideKeyboard(v)
                    clearFocus()
                    true
                }
                else -> false
            }
        }
    }

    override fun onDetachedFromWindow() {
        removeTextChangedListener(textWatcher)
        super.onDetachedFromWindow()
    }

    private fun validateCurrentText() {
        val text = getTextString()
            .takeUnless { it.isBlank() }
        if (text != null) {
            handleResult(formulaValidator.validate(text))
        }
    }

    companion object
}
