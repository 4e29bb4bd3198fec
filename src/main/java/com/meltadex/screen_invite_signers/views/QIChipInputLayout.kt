/*
 * A chip-entry field: text typed into its edit text is handed to a listener, and the listener's
 * chips are shown in a container with close icons, an error line and an optional suggestion popup.
 * Init inflates the layout, applies styled attributes through property setters that write into the
 * bound input layout, then wires three input paths: a typed space, the editor action and backspace
 * on an empty field. Typed text never becomes a chip by itself; it only reaches onChipAdded, and
 * chips appear only through addChips. Removing a chip happens here first and is then reported
 * through onChipRemoved, and the chips container is hidden whenever it has no children.
 */
package com.meltadex.screen_invite_signers.views

import android.content.Context
import android.graphics.Typeface
import android.text.InputType
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.children
import com.google.android.material.chip.Chip
import com.google.android.material.textfield.TextInputEditText
import com.meltadex.screen_invite_signers.R
import app.ui.binding3.FlexInputBinding as ViewQiChipInputLayoutBinding
import app.jalvonia.SuggestionPopup
import app.navigation.Text2 as Text
import app.navigation.TextResolver
import uikit.R as UiKitR
import app.util2.ContextUtils
import app.util2.ViewUtils
import app.util2.observeEditable
import app.util2.setOnEditorActionListener
import androidx.viewbinding.ViewBinding
import app.binding.LazyViewBindingProperty
import app.binding.ViewBindingProperty
import app.binding.BindingFactories
import java.util.regex.Pattern

class QIChipInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Binding happens lazily on this view, through ViewGroupBindingFactory, after init has inflated
     * the layout, in the layout editor too.
     */
    private val viewBindingDelegate: ViewBindingProperty<QIChipInputLayout, ViewQiChipInputLayoutBinding> =
        LazyViewBindingProperty(
            BindingFactories.emptyCallback(),
            ViewGroupBindingFactory()
        )
    /**
     * Every setter and method below reads this binding, so none of them may run before the inflate
     * at the start of init.
     */
    private val viewBinding by viewBindingDelegate

    /**
     * Read only by addChips when skipValidation is false; while it is null, every entry in that
     * mode is rejected.
     */
    var validationPattern: Pattern? = null
    private var onItemChangedListener: OnChipChangedListener? = null
    private var suggestionAdapter: SuggestionPopup? = null
    var label: String = ""
        set(value) {
            field = value
            viewBinding.inputLayout.hint = field
        }
    var placeholderText: String = ""
        set(value) {
            field = value
            viewBinding.inputLayout.setPlaceholderText(field)
        }
    /**
     * Held for addChips to show on a rejected entry; assigning it does not display anything.
     */
    var errorText = ""
    var inputAs = InputType.TYPE_CLASS_TEXT
        set(value) {
            if (field == value) return
            field = value
            // TYPE_CLASS_TEXT is always ORed in, so an email variation (0x20) becomes 0x21; the
            // typeface is then reset to default after the type change.
            viewBinding.inputLayout.editText?.inputType = field or InputType.TYPE_CLASS_TEXT
            viewBinding.inputLayout.editText?.typeface = Typeface.DEFAULT
        }

    init {
        View.inflate(context, R.layout.view_qi_chip_input_layout, this)

        // The TypedArray is recycled once every attribute has been read.
        val array = context.obtainStyledAttributes(attrs, UiKitR.styleable.QIChipInputLayout, 0, 0)
        label = array.getString(UiKitR.styleable.QIChipInputLayout_android_label) ?: ""
        placeholderText = array.getString(UiKitR.styleable.QIChipInputLayout_lnEditText_input_placeholder)
            ?: ""
        setDivider(
            array.getResourceId(
                UiKitR.styleable.QIChipInputLayout_lnEditText_input_chips_divider,
                UiKitR.drawable.separator
            ),
            LinearLayout.SHOW_DIVIDER_MIDDLE
        )

        // The value passes through the inputAs setter, which returns early when it equals the
        // stored value.
        inputAs = array.getInt(
            UiKitR.styleable.QIChipInputLayout_android_inputType,
            InputType.TYPE_CLASS_TEXT
        )
        errorText = array.getString(UiKitR.styleable.QIChipInputLayout_lnEditText_error_text) ?: ""
        array.recycle()

        // Throws if the inflated input layout holds no edit text.
        val editText = viewBinding.inputLayout.editText!!

        // Backspace in an empty field removes the last chip
        editText.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                if (editText.text?.isEmpty() == true) {
                    if (this@QIChipInputLayout.viewBinding.chipsLayout.childCount > 0) {
                        val lastChip =
                            this@QIChipInputLayout.viewBinding.chipsLayout.getChildAt(this@QIChipInputLayout.viewBinding.chipsLayout.childCount - 1)
                        // A last child that is not a Chip falls through to false, so the key goes
                        // on to the default handling.
                        if (lastChip is Chip) {
                            val label = lastChip.text.toString()
                            this@QIChipInputLayout.viewBinding.chipsLayout.removeView(lastChip)
                            if (this@QIChipInputLayout.viewBinding.chipsLayout.childCount == 0) {
                                this@QIChipInputLayout.viewBinding.chipsLayout.visibility = View.GONE
                            }
                            onItemChangedListener?.onChipRemoved(label)
                            return@setOnKeyListener true
                        }
                    }
                }
            }
            false
        }

        // The action is always consumed, but input shorter than two characters stays in the field
        // without reaching the listener.
        editText.setOnEditorActionListener { v ->
            val editable = (v as TextInputEditText).text ?: return@setOnEditorActionListener false
            val input = editable.toString()
            if (input.isNotEmpty() && input.length > 1) {
                onItemChangedListener?.onChipAdded(input.trim())
                editable.clear()
            }
            true
        }

        // A typed space commits the entered text
        editText.observeEditable { editable ->
            if (this@QIChipInputLayout.viewBinding.errorView.text.isNotBlank()) {
                this@QIChipInputLayout.viewBinding.errorView.visibility = View.GONE
                this@QIChipInputLayout.viewBinding.errorView.text = ""
            }
            // The popup gets every query, including the empty text left after a commit.
            suggestionAdapter?.onQueryChanged(editable.toString(), this@QIChipInputLayout)
            val input = editable.toString()
            if (input.isNotEmpty() && input.contains(" ") && input.length > 1) {
                onItemChangedListener?.onChipAdded(input.trim())
                editable.clear()
            }
        }

        this.viewBinding.icon.setOnClickListener {
            onItemChangedListener?.onAddButtonClick()
        }
    }

    fun setOnItemChangedListener(listener: OnChipChangedListener) {
        this.onItemChangedListener = listener
    }

    fun getItems(): List<String> {
        // Casts every child to Chip, which holds because addChip is the only place that adds
        // children.
        return viewBinding.chipsLayout.children.map { (it as Chip).text.toString() }.toList()
    }

    fun addChips(emailList: List<String>, skipValidation: Boolean = true) {
        if (emailList.isNotEmpty()) {
            viewBinding.chipsLayout.visibility = View.VISIBLE
        }
        // Each entry is trimmed before it is checked or added; with the default skipValidation,
        // all entries are added unchecked.
        for (email in emailList) {
            val cleanEmail = email.trim()
            if (skipValidation) {
                addChip(cleanEmail)
                continue
            }
            val isValid = validationPattern?.matcher(cleanEmail)?.matches() == true
            if (validationPattern == null || !isValid) {
                showError(errorText)
                break
            }
            addChip(cleanEmail)
        }
    }

    /**
     * Removes chips without calling onChipRemoved and leaves any error as it is.
     */
    fun clear() {
        viewBinding.chipsLayout.removeAllViews()
        viewBinding.chipsLayout.visibility = View.GONE
    }

    fun clearError() {
        // Wiping the stored text means a later rejection in addChips passes "" to showError, which
        // keeps the error line hidden until setErrorText is called again.
        errorText = ""
        viewBinding.errorView.visibility = View.GONE
        viewBinding.errorView.text = ""
    }

    fun setDivider(@DrawableRes dividerId: Int, middle: Int) {
        viewBinding.chipsLayout.setShowDivider(middle)
        viewBinding.chipsLayout.setDividerDrawable(ContextUtils.getDrawable(context, dividerId))
    }

    fun setRecentEmails(recentEmails: List<String>) {
        // Each call replaces the popup; choosing a suggestion only fills the field and moves the
        // caret to its end, so a chip is committed only by the usual space or action paths.
        suggestionAdapter = SuggestionPopup(context, recentEmails) { selectedEmail ->
            viewBinding.inputLayout.editText?.setText(selectedEmail)
            viewBinding.inputLayout.editText?.setSelection(selectedEmail.length)
        }
    }

    /**
     * Stores the resolved string for addChips without showing it.
     */
    fun setErrorText(@StringRes text: Int) {
        this.errorText = ViewUtils.getString(this, text)
    }

    /**
     * Shows the resolved text at once and leaves errorText unchanged.
     */
    fun setErrorText(text: Text) {
        showError(TextResolver.resolve(text, context))
    }

    /**
     * Adding a chip here makes the container visible and gives the chip a generated id; its close
     * icon removes it, hides an emptied container and reports the chip's text.
     */
    private fun addChip(label: String) {
        val chip = Chip(context).apply {
            id = ViewCompat.generateViewId()
            this.text = label
            isCloseIconVisible = true
            setOnCloseIconClickListener {
                this@QIChipInputLayout.viewBinding.chipsLayout.removeView(this)
                if (this@QIChipInputLayout.viewBinding.chipsLayout.childCount == 0) {
                    this@QIChipInputLayout.viewBinding.chipsLayout.visibility = View.GONE
                }
                onItemChangedListener?.onChipRemoved((it as Chip).text.toString())
            }
        }

        viewBinding.chipsLayout.visibility = View.VISIBLE
        viewBinding.chipsLayout.addView(chip)
    }

    private fun showError(error: String) {
        // An empty string hides the error line instead of showing a blank one.
        viewBinding.errorView.visibility = if (error.isNotEmpty()) View.VISIBLE else View.GONE
        viewBinding.errorView.text = error
    }

    fun setLabel(@StringRes label: Int) {
        this.label = ViewUtils.getString(this, label)
    }

    fun setPlaceholderText(@StringRes placeholderText: Int) {
        this.placeholderText = ViewUtils.getString(this, placeholderText)
    }

    interface OnChipChangedListener {
        fun onAddButtonClick()
        fun onChipRemoved(chipName: String)
        fun onChipAdded(chipName: String)
    }

    /**
     * Binds to the view group itself, whose children come from the inflate in init.
     */
    class ViewGroupBindingFactory : (ViewGroup) -> ViewQiChipInputLayoutBinding {
        override fun invoke(viewGroup: ViewGroup): ViewQiChipInputLayoutBinding {
            return ViewQiChipInputLayoutBinding.bind(viewGroup)
        }
    }
}
