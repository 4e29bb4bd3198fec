/*
 * Shows one step of a feedback form as a list. The form data arrives as a parcelable argument, is
 * read in onCreate, and fills a FeedbackAdapter that is built in onViewCreated. The adapter's
 * three callbacks hand the user's choices back to the hosting DeleteFeedbackActivity, which
 * decides what happens next. Data must be read before the view is created, because the adapter
 * setup depends on it.
 */
package com.meltadex.app.screen_account.delete_feedback

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.ToggleableBase
import account.feedback.FeedbackAdapter
import app.binding.BindingFactories
import app.binding.FragmentBindingDelegate
import app.binding.ViewBindingProperty
import app.navigation.Text2 as Text
import app.ui.InsetsMode
import app.ui.applyBottomInsets
import app.ui.binding.RecyclerListBinding
import com.meltadex.android.R
import com.meltadex.network.responses.survey.AnswerOption
import com.meltadex.network.responses.survey.FeedbackDataLocal
import com.meltadex.network.responses.survey.Question

class DeleteFeedbackFragment :
    ToggleableBase(R.layout.fragment_delete_account_main_form) {
    private val viewBindingProperty: ViewBindingProperty<DeleteFeedbackFragment, RecyclerListBinding> =
        FragmentBindingDelegate.create(
            this,
            ViewBindingFactory(),
            BindingFactories.emptyCallback()
        )
    private val viewBinding: RecyclerListBinding by viewBindingProperty

    private var data: FeedbackDataLocal? = null
    private var adapter: FeedbackAdapter? = null

    /**
     * Opens the question's follow-up form; if the question has no nextQuestionId, or the host is
     * not a DeleteFeedbackActivity, an error message is shown instead.
     */
    private val onQuestionSelected = { question: Question ->
        val nextId = question.nextQuestionId
        val activity = activity as? DeleteFeedbackActivity
        if (nextId == null || activity == null) {
            showMessage(Text.StringRes(R.string.error))
        } else {
            activity.openFormById(nextId)
        }
        Unit
    }

    /**
     * Forwards one picked option to the host activity; under any other host the tap is silently
     * dropped.
     */
    private val onOptionSelected = { option: AnswerOption ->
        (activity as? DeleteFeedbackActivity)?.onOptionSelected(option)
        Unit
    }

    /**
     * Sends the adapter's checked options and typed answers together; does nothing before
     * onViewCreated has created the adapter, or under another host.
     */
    private val onSubmit = {
        adapter?.let {
            (activity as? DeleteFeedbackActivity)?.onCheckboxesChanged(it.checkedOptions, it.answeredTexts)
        }
        Unit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated, which reads data for the form name, the leaving flag and
        // the option list.
        data = arguments?.getParcelable("DATA_KEY")
        adapter?.leaving = isDefault
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.root.applyBottomInsets(InsetsMode.MarginMode)
        val recyclerView = viewBinding.recyclerView
        adapter = FeedbackAdapter(
            onQuestionSelected,
            onOptionSelected,
            onSubmit,
            // The form name is only passed for non-default forms
            data?.name.takeIf { data?.default != 1 }
        ).also {
            // leaving is true only when the form's default field equals 1.
            it.leaving = isDefault
        }
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        // With no data or null options the list stays empty.
        data?.options?.let {
            adapter?.setItems(it)
        }
    }

    /**
     * Null data counts as non-default.
     */
    private val isDefault: Boolean
        get() = data?.default == 1

    companion object {
        /**
         * Stores the form under the same "DATA_KEY" string that onCreate reads back, so the two
         * keys must match.
         */
        fun newInstance(data: FeedbackDataLocal): DeleteFeedbackFragment {
            val arg = Bundle().apply {
                putParcelable("DATA_KEY", data)
            }
            return DeleteFeedbackFragment().apply {
                arguments = arg
            }
        }
    }
}
