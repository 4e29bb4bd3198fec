/*
 * Shows a feedback survey as a scrolling list with an optional title row first, then the supplied
 * survey items, then a send row last. getItemViewType turns each item's class into a number, and
 * onCreateViewHolder turns that number into a layout and holder. Checkbox taps and text edits
 * write straight into the item objects. They then call refreshSendState, which works out from
 * checkedOptions and answeredTexts whether sending is allowed and redraws only the send row.
 * setItems must run before the list has any rows, and leaving must be set before rows bind to
 * change how text rows look.
 */
package account.feedback

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import app.util2.ContextUtils
import app.formula.TextChangeListener as TextChangedWatcher
import app.util2.TextFileUtils
import app.util2.inflateLayout
import app.util2.invisible
import extensions.visible
import com.meltadex.android.R
import app.ui.binding.TopicHeaderBinding as ItemFeedbackHeaderBinding
import com.meltadex.android.databinding.ItemFeedbackQuestionBinding
import app.ui.binding.FeedbackFormBinding as ItemFeedbackQuestionTextBinding
import com.meltadex.android.databinding.ItemFeedbackSendBinding
import com.meltadex.android.databinding.ItemFeedbackTopicBinding
import com.meltadex.network.responses.survey.AnswerOption
import com.meltadex.network.responses.survey.AnswerOptionCheckbox
import com.meltadex.network.responses.survey.AnswerOptionText
import com.meltadex.network.responses.survey.FeedbackItem
import com.meltadex.network.responses.survey.Question

class FeedbackAdapter(
    private val questionClickListener: ((Question) -> Unit)? = null,
    private val optionClickListener: ((AnswerOption) -> Unit)? = null,
    private val sendClickListener: (() -> Unit)? = null,
    private val title: String? = null
) : RecyclerView.Adapter<FeedbackAdapter.BaseViewHolder>() {

    private val items = mutableListOf<FeedbackItem>()
    /**
     * One instance is reused across setItems calls, so its enabled flag carries over when the list
     * is replaced.
     */
    private val sendItem = SendItem(false)

    /**
     * Replaced on each setItems when a title exists; HeaderViewHolder reads its text from here
     * rather than from the bound item.
     */
    private var header: HeaderItem? = null

    /**
     * Recomputed on every read by scanning the whole list, so it always reflects the current
     * isSelected flags.
     */
    val checkedOptions
        get() = items.asSequence()
            .filter { it is AnswerOptionCheckbox }
            .map { it as AnswerOptionCheckbox }
            .filter { it.isSelected }
            .toList()

    /**
     * An answer counts only when TextFileUtils.isBlankOrNull rejects it.
     */
    val answeredTexts
        get() = items.asSequence()
            .filter { it is AnswerOptionText }
            .map { it as AnswerOptionText }
            .filter { !TextFileUtils.isBlankOrNull(it.answer) }
            .toList()

    /**
     * Only read in TextAnswerViewHolder.bind, and changing it does not notify the adapter, so rows
     * already on screen keep their old look until rebound.
     */
    var leaving = false

    /**
     * Checks run in order, so an item that is both an AnswerOptionText and an AnswerOption gets 3,
     * not 1.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when {
            item is AnswerOptionText -> 3
            item is AnswerOptionCheckbox -> 2
            item is AnswerOption -> 1
            item is Question -> 4
            item is SendItem -> 5
            item is HeaderItem -> 6
            else -> throw RuntimeException("Undefined type in FeedbackAdapter")
        }
    }

    /**
     * With a title and three items the list has five rows: header at 0, items at 1 to 3, send at
     * 4.
     */
    fun setItems(list: List<FeedbackItem>) {
        items.clear()

        title?.let {
            header = HeaderItem(it)
            items.add(header!!)
        }

        items.addAll(list)
        items.add(sendItem)

        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * The holder was created from this same item's view type, so each cast matches the holder's
     * branch.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = items[position]
        when {
            holder is QuestionViewHolder -> holder.bind(item as Question)
            holder is AnswerOptionViewHolder -> holder.bind(item as AnswerOption)
            holder is CheckboxViewHolder -> holder.bind(item as AnswerOptionCheckbox)
            holder is TextAnswerViewHolder -> holder.bind(item as AnswerOptionText)
            holder is SendViewHolder -> holder.bind()
            holder is HeaderViewHolder -> holder.bind()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            6 -> HeaderViewHolder(parent.inflateLayout(R.layout.item_feedback_header))
            5 -> SendViewHolder(parent.inflateLayout(R.layout.item_feedback_send))
            // Questions and plain answer options share this layout; their holders differ only in
            // which click callback fires.
            4 -> QuestionViewHolder(parent.inflateLayout(R.layout.item_feedback_topic))
            3 -> TextAnswerViewHolder(parent.inflateLayout(R.layout.item_feedback_question_text))
            2 -> CheckboxViewHolder(parent.inflateLayout(R.layout.item_feedback_question))
            1 -> AnswerOptionViewHolder(parent.inflateLayout(R.layout.item_feedback_topic))
            else -> throw RuntimeException("Undefined type in FeedbackAdapter")
        }
    }

    abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class QuestionViewHolder(view: View) : BaseViewHolder(view) {

        private val binding by LazyViewBindingProperty { ItemFeedbackTopicBinding.bind(it.itemView) }

        fun bind(item: Question) {
            binding.topicTitle.text = item.name
            binding.root.setOnClickListener { questionClickListener?.invoke(item) }
        }
    }

    inner class AnswerOptionViewHolder(view: View) : BaseViewHolder(view) {
        private val binding by LazyViewBindingProperty { ItemFeedbackTopicBinding.bind(it.itemView) }

        fun bind(item: AnswerOption) {
            binding.topicTitle.text = item.name

            binding.root.setOnClickListener {
                optionClickListener?.invoke(item)
            }
        }
    }

    /**
     * True when every row is a text answer, the header or the send row. For example, [header,
     * text, send] gives true, and the text row then hides its divider and label.
     */
    private fun hasNoQuestions(): Boolean {
        return !items.any {
            it !is AnswerOptionText &&
                it !is HeaderItem &&
                it !is SendItem
        }
    }

    inner class TextAnswerViewHolder(view: View) : BaseViewHolder(view) {
        private val binding by LazyViewBindingProperty { ItemFeedbackQuestionTextBinding.bind(it.itemView) }
        private var watcher: TextChangedWatcher? = null

        fun bind(item: AnswerOptionText) {
            with(binding) {
                // The leaving style hides the divider whatever the other rows are, while the other
                // style shows it only when real questions exist.
                if (leaving) {
                    feedbackComment.setHint(R.string.please_leave_your_feedback_here_it_will_help_understand_why_you_re_leaving)
                    feedbackDivider.invisible()
                    otherTextView.setTypeface(Typeface.DEFAULT_BOLD)
                } else {
                    feedbackComment.setHint(R.string.please_let_us_know_the_reason_you_re_leaving)
                    if (!hasNoQuestions()) {
                        feedbackDivider.visible()
                    } else {
                        feedbackDivider.invisible()
                        otherTextView.invisible()
                    }
                    otherTextView.setTypeface(Typeface.DEFAULT)
                }

                // Losing focus hides the soft keyboard for this field.
                feedbackComment.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        ContextUtils.hideKeyboard(v.context, v)
                    }
                }

                // The watcher from an earlier bind is removed before a new one is added.
                watcher?.let { feedbackComment.removeTextChangedListener(it) }
                feedbackComment.addTextChangedListener(
                    TextChangedWatcher {
                        // The text is stored on the item, so answeredTexts sees it even after this
                        // holder is recycled.
                        item.answer = feedbackComment.text.toString()
                        refreshSendState(answeredTexts.isNotEmpty(), checkedOptions.size)
                    }.also { watcher = it }
                )
            }
        }
    }

    inner class CheckboxViewHolder(view: View) : BaseViewHolder(view) {
        private val binding by LazyViewBindingProperty { ItemFeedbackQuestionBinding.bind(it.itemView) }

        fun bind(item: AnswerOptionCheckbox) {
            with(binding) {
                questionText.text = item.name
                // The checkbox and typeface are restored from the item because a recycled holder
                // may still show another item's state.
                checkBox.isChecked = item.isSelected
                questionText.setTypeface(if (item.isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
                root.setOnClickListener {
                    // The model flag is flipped first, and the checkbox and bold text follow it,
                    // so the view always mirrors isSelected.
                    item.isSelected = !item.isSelected
                    checkBox.isChecked = item.isSelected
                    if (checkBox.isChecked) {
                        questionText.setTypeface(Typeface.DEFAULT_BOLD)
                    } else {
                        questionText.setTypeface(Typeface.DEFAULT)
                    }
                    refreshSendState(answeredTexts.isNotEmpty(), checkedOptions.size)
                }
            }
        }
    }

    inner class HeaderViewHolder(view: View) : BaseViewHolder(view) {
        private val binding by LazyViewBindingProperty { ItemFeedbackHeaderBinding.bind(it.itemView) }

        fun bind() {
            binding.titleView.text = header?.text
        }
    }

    inner class SendViewHolder(view: View) : BaseViewHolder(view) {
        private val binding by LazyViewBindingProperty {
            ItemFeedbackSendBinding.bind(
                it.itemView
            )
        }

        fun bind() {
            binding.deleteAccountButton.apply {
                enabledButton = sendItem.enabled
                setOnClickListener { sendClickListener?.invoke() }
            }
        }
    }

    /**
     * Sending is enabled when any text answer is non-blank or at least one checkbox is selected; a
     * null argument counts as no answer. For example, no text and two checked boxes gives enabled.
     * The row is redrawn only when the value flips, and it is found at the last index because
     * setItems always appends it there.
     */
    private fun refreshSendState(hasAnswers: Boolean?, answerCount: Int?) {
        val isEnabledBefore = sendItem.enabled
        sendItem.enabled = (hasAnswers != null && hasAnswers) || (answerCount != null && answerCount > 0)
        if (isEnabledBefore != sendItem.enabled) {
            notifyItemChanged(itemCount - 1) // send item is last
        }
    }
}
