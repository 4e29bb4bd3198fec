/*
 * Lets the user edit one text value, checking it against a validation rule and offering title
 * shortcuts as tappable chips. Arguments supply the starting text and a ValidatorId, and the view
 * model comes from a Koin scope. The view model's LiveData delivers the shortcut titles and the
 * rule. Each edit re-checks the text against the rule's regex and redraws the chips, leaving out
 * titles already in the text. Tapping a chip inserts its title at the cursor, and saving or going
 * back posts the text as a fragment result and pops the back stack.
 */
package app.validation

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.transition.TransitionManager
import app.document.element.ValidatorId
import app.editor.signing.DocumentTitle
import org.koin.android.ext.android.getKoin
import app.navigation.Text2 as Text
import app.resources.ViewIds
import utils.getColor
import app.util.getDimension
import utils.getDimensionPixelSize
import app.util2.getTextString
import util.hideKeyboard
import app.util2.lazyNone
import app.util2.observeLiveData
import app.util2.replaceAllElements
import org.koin.core.qualifier.named
import app.view.setPaddingHorizontal
import app.view.setPaddingVertical
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.app_core.mvvm.bindViewModel
import app.viewmodel3.ViewModelFactory
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.meltadex.android.R
import com.meltadex.android.databinding.FragmentTextFieldInputBinding
import com.meltadex.app_core.mvvm.BaseFragment
import com.meltadex.app_core.mvvm.ViewModelOwner
import java.util.regex.Pattern

class TextFieldInputFragment :
    BaseFragment(R.layout.fragment_text_field_input),
    ViewModelOwner<ValidatorViewModel>,
    View.OnClickListener {

    /**
     * Значение одного из полей известно с самого начала и его необходимо заполнить.
     */
    companion object ArgsFactory {

        /**
         * Writes the id and text under the keys that sourceId and initialText read back, with the
         * id wrapped as a ValidatorId parcelable.
         */
        fun newArguments(initialText: String, sourceId: String): Bundle = bundleOf(
            "1iubhjkdas" to ValidatorId(sourceId),
            "98jskhdfj" to initialText
        )

        /**
         * Reads the key that finishWithText writes, and returns an empty string when the bundle
         * lacks it.
         */
        fun readResult(bundle: Bundle): String = bundle.getString("aklhkjdbsad").orEmpty()
    }

    /**
     * Gets the Koin scope with this fixed id and qualifier, creating it if it does not exist, so
     * later lookups with the same id reuse it; the factory builds the view model from that scope.
     */
    override val viewModel: ValidatorViewModel by lazy {
        val scope = getKoin().getOrCreateScope(
            "qskdh1101001044",
            named("EDITOR_SCOPE_NAME_V2")
        )
        viewModels<ValidatorViewModel> {
            ViewModelFactory(ValidatorViewModel::class, scope, null, null)
        }.value
    }

    private val viewBinding: FragmentTextFieldInputBinding by viewBinding(
        { fragment: Fragment -> FragmentTextFieldInputBinding.bind(fragment.requireView()) },
        {}
    )

    /**
     * Uses "NONE" as the id when the argument or its value is missing.
     */
    private val sourceId: ValidatorId by lazyNone {
        ValidatorId(requireArguments().getParcelable<ValidatorId>("1iubhjkdas")?.value ?: "NONE")
    }

    private val initialText: String? by lazyNone {
        requireArguments().getString("98jskhdfj")
    }

    /**
     * Stays null until showValidation receives a rule; while it is null, validateInput does
     * nothing and trimText returns its input unchanged.
     */
    private var validation: ValidatorViewModel.ValidatorRule? = null

    /**
     * Holds the full shortcut list from the view model, while the chip group may show only part of
     * it.
     */
    private val shortcuts: MutableList<DocumentTitle> = mutableListOf()

    /**
     * Compiled once, on first access; validateInput reads it only after validation is set.
     */
    private val pattern: Pattern? by lazyNone { createPattern() }

    private fun createPattern() = validation?.let { Pattern.compile(it.regex) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Going back returns the initial text and drops any edits.
        addBackPressCallback {
            finishWithText(initialText.orEmpty())
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view?.findViewById<Toolbar>(ViewIds.toolbar)?.setTitle(R.string.text_field_data_input_title)
        this.view?.findViewById<Toolbar>(ViewIds.toolbar)?.setNavigationOnClickListener { finishWithText(initialText.orEmpty()) }

        bindViewModel(this, this)
        observeLiveData(this, viewModel.validators, ::showShortcuts)
        observeLiveData(this, viewModel.validationResult, ::showValidation)

        viewBinding.input.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                updateSuggestions(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // setText fires the TextWatcher, so updateSuggestions runs for the initial text before the
        // view model is asked to validate.
        viewBinding.input.setText(initialText)
        initialText?.let { validateInput(it) }
        // Results come back through the two observers registered above, so they must be in place
        // before this call.
        viewModel.validate(initialText, sourceId.value)
        viewBinding.saveButton.setPrimaryBtnOnClickListener {
            // Saving works only while the hint shows no error; otherwise a message is shown and
            // the screen stays open.
            if (!viewBinding.validationHint.hasError()) {
                context?.let {
                    hideKeyboard(it, viewBinding.root)
                }
                finishWithText(viewBinding.input.getTextString())
            } else {
                showMessage(Text.StringRes(R.string.text_field_input_error))
            }
        }
    }

    private fun createChip(context: Context, item: DocumentTitle): View {
        val chip = TextView(context)
        chip.text = item.title
        chip.ellipsize = TextUtils.TruncateAt.END
        chip.setSingleLine()
        chip.maxLines = 1
        chip.setLines(1)
        val cornerSize = getDimension(context, R.dimen.chip_corner_size)

        val shapeAppearanceModel = ShapeAppearanceModel()
            .toBuilder()
            .setAllCorners(CornerFamily.ROUNDED, cornerSize)
            .build()

        val shapeDrawable = MaterialShapeDrawable(shapeAppearanceModel)

        shapeDrawable.setTint(getColor(context, R.color.blueA100))
        ViewCompat.setBackground(chip, shapeDrawable)
        chip.setTextColor(getColor(context, R.color.blue500))
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)

        chip.setPaddingVertical(getDimensionPixelSize(context, R.dimen.view_indent_4dp))
        chip.setPaddingHorizontal(getDimensionPixelSize(context, R.dimen.view_indent_8dp))

        chip.setOnClickListener(this)
        return chip
    }

    /**
     * With a rule set, " Foo " becomes "Foo"; without a rule, the text is returned as is.
     */
    private fun trimText(text: String): String = validation?.let { text.trim() } ?: text

    private fun updateSuggestions(s: Editable?) {
        if (s.isNullOrBlank()) {
            viewBinding.validationHint.hideError()
            renderChips(shortcuts)
        } else {
            validateInput(s)

            // Keeps titles that occur in the text, with a case-sensitive match; for shortcuts [A,
            // B] and the text "xA", filtered is [A] and result is [B].
            val filtered = shortcuts.filter { s.contains(it.title, false) }
            val result = shortcuts - filtered
            // When no title matches but the group shows fewer chips than there are shortcuts, for
            // example after a chip click, the full list is drawn again.
            if (filtered.isEmpty() && viewBinding.chipGroup.childCount < shortcuts.size) {
                renderChips(shortcuts)
            } else {
                renderChips(result)
            }
        }
    }

    /**
     * Adds chips without clearing the group first, then resets the input to the initial text,
     * which fires the watcher and redraws the chips through renderChips.
     */
    private fun showShortcuts(list: List<DocumentTitle>) {
        shortcuts.replaceAllElements(list)
        TransitionManager.beginDelayedTransition(viewBinding.chipGroup)
        list.map { createChip(viewBinding.chipGroup.context, it) }
            .forEach(viewBinding.chipGroup::addView)
        viewBinding.input.setText(initialText)
    }

    /**
     * Clears the group and rebuilds one new chip per item.
     */
    private fun renderChips(list: List<DocumentTitle>) {
        viewBinding.chipGroup.removeAllViews()
        list.forEach { item ->
            val chipView = createChip(viewBinding.chipGroup.context, item)
            viewBinding.chipGroup.addView(chipView)
        }
    }

    private fun validateInput(s: CharSequence?) {
        if (validation != null) {
            // The whole input must match the regex, because matches() is used rather than find();
            // a null pattern counts as valid.
            val result = pattern?.matcher(s)?.matches() ?: true
            if (result) {
                viewBinding.validationHint.hideError()
            } else {
                viewBinding.validationHint.showError()
            }
        }
    }

    private fun showValidation(rule: ValidatorViewModel.ValidatorRule) {
        validation = rule
        viewBinding.validationHint.text = rule.description
        // Hides the hint entirely when the rule has a blank description.
        viewBinding.validationHint.isVisible = rule.description.isNotBlank()
    }

    /**
     * Runs for chips only, because createChip sets this listener; the tapped chip is removed
     * before its title is inserted.
     */
    override fun onClick(v: View) {
        v as TextView
        viewBinding.chipGroup.removeView(v)

        val text = viewBinding.input.getTextString()
        val cursorPos = viewBinding.input.selectionStart
        // Adds a leading space unless the cursor is at the start or the text ends with a space.
        // For the text "ab", cursor 2 and chip "X", " X " is inserted, giving "ab X "; with a rule
        // set it is trimmed first, giving "abX".
        val toInsert = if (cursorPos == 0 || text.last() == ' ') {
            "${v.text} "
        } else {
            " ${v.text} "
        }.let { trimText(it) } // trimmed only when a validation rule is set

        viewBinding.input.text.insert(cursorPos, toInsert)
    }

    /**
     * Posts the text under the result key that readResult reads, then closes this screen by
     * popping the back stack.
     */
    private fun finishWithText(text: String) {
        setFragmentResult("iuhjkasd11", bundleOf("aklhkjdbsad" to text))
        parentFragmentManager.popBackStack()
    }
}
