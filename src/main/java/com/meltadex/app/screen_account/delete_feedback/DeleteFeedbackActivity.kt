/*
 * Hosts the account-deletion feedback survey. If DeleteFeedbackNavigation holds no saved survey
 * response, the view model is asked to submit and the form appears after submitEvent fires.
 * Otherwise the form is shown immediately. Forms are swapped through a FragmentSwitcher in the
 * delete account container, starting with the default survey entry and switching by id when child
 * fragments ask. Answers from those fragments go straight to the view model, and userEvent routes
 * to the delete account screen while closing this one.
 */
package com.meltadex.app.screen_account.delete_feedback

import android.os.Bundle
import androidx.fragment.app.Fragment
import account.feedback.DeleteFeedbackViewModel
import account.feedback.DeleteFeedbackNavigation.createIntent
import account.feedback.DeleteFeedbackNavigation.savedSurveyResponse
import com.meltadex.app.screen_account.delete_feedback.DeleteFeedbackFragment as DeleteFeedbackFormFragment
import app.document7.FragmentSwitcher
import app.navigation.Text2
import app.navigation.route.DeleteAccountRoute
import app.ui.applyDefaultInsets
import app.util2.observeNonNull
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import app.ui.binding.DeleteAccountTitleBinding as ActivityDeleteFeedbackBinding
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import com.meltadex.network.responses.survey.AnswerOption
import com.meltadex.network.responses.survey.AnswerOptionCheckbox
import com.meltadex.network.responses.survey.AnswerOptionText
import com.meltadex.network.responses.survey.Data
import org.koin.androidx.viewmodel.ext.android.viewModel

class DeleteFeedbackActivity : BaseActivity(R.layout.activity_delete_feedback),
    ViewModelOwner<DeleteFeedbackViewModel> {
    override val viewModel: DeleteFeedbackViewModel by viewModel()

    private val viewBinding: ActivityDeleteFeedbackBinding by viewBinding(ActivityDeleteFeedbackBinding::bind)

    private lateinit var navManager: FragmentSwitcher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.delete_account)
        bindLifecycle(this, this)
        viewBinding.titleText.applyDefaultInsets()

        // Must exist before init() runs, because init shows fragments through it.
        navManager = FragmentSwitcher(supportFragmentManager, R.id.delete_account_container)

        // savedSurveyResponse is shared state outside this activity; once it is filled,
        // re-creation skips the request.
        if (savedSurveyResponse == null) {
            viewModel.submitSurvey()
        } else {
            init()
        }

        observeNonNull(viewModel.userEvent) {
            routeTo(route = DeleteAccountRoute(closeCurrentScreen = true))
        }

        observeNonNull(viewModel.submitEvent) {
            init()
        }
    }

    private fun init() {
        // Picks the first entry whose default flag equals 1, skipping null entries. If none
        // matches or conversion returns null, an error message is shown instead of a form.
        val surveyData: Data? = savedSurveyResponse?.data?.firstOrNull { it?.default == 1 }

        surveyData?.toLocalObject()?.let { feedbackData ->
            navManager.showFragment(
                fragment = DeleteFeedbackFormFragment.newInstance(feedbackData),
                key = "DeleteFeedbackFormFragment"
            )
        } ?: showMessage(Text2.StringRes(R.string.error))
    }

    /**
     * Unlike init, an unknown id or a failed conversion silently shows nothing. The key includes
     * the id, for example "DeleteFeedbackFormFragment 42", so each form gets its own fragment key.
     */
    fun openFormById(surveyId: String) {
        val formData: Data? = savedSurveyResponse?.data?.firstOrNull { surveyData ->
            surveyData?.id == surveyId
        }

        formData?.toLocalObject()?.let { feedbackFormData ->
            navManager.showFragment(
                fragment = DeleteFeedbackFormFragment.newInstance(feedbackFormData),
                key = "DeleteFeedbackFormFragment $surveyId"
            )
        }
    }

    /**
     * Entry point for form fragments; answers are not stored here, only passed on.
     */
    fun onOptionSelected(answerOption: AnswerOption) {
        viewModel.submitAnswer(answer = answerOption)
    }

    fun onCheckboxesChanged(answerOptions: List<AnswerOptionCheckbox>, answerOptionsText: List<AnswerOptionText>) {
        viewModel.submitAnswers(answerOptions, answerOptionsText)
    }

    companion object {
        /**
         * Launched from a fragment, using that fragment's context to build the intent.
         */
        fun navigateTo(fragment: Fragment) {
            fragment.startActivity(createIntent(fragment.requireContext()))
        }
    }
}
