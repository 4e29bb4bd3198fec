/*
 * Hosts the delete-account feedback survey. The injected DeleteFeedbackPresenter is attached to
 * this activity as its view in onCreate and detached in onDestroy. Form fragments are shown in
 * delete_account_container through a FragmentNavigationManager, which is created in onCreate and
 * gets first claim on the back button. If DeleteFeedbackSurvey already holds a survey, the default
 * form opens at once; otherwise the presenter is asked to load one. Option picks and submissions
 * from the forms go to the presenter.
 */
package com.dratavo.signnownew.screen_account.delete_feedback

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dratavo.signnownew.mvvm.routing.ClosePageRoute
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.network.responses.survey.AnswerOption
import com.meltadex.network.responses.survey.AnswerOptionCheckbox
import com.meltadex.network.responses.survey.AnswerOptionText
import deletefeedback.DeleteFeedbackFormFragment
import deletefeedback.DeleteFeedbackPresenter
import deletefeedback.DeleteFeedbackSurvey
import deletefeedback.DeleteFeedbackView
import navigation.FragmentNavigationManager
import org.koin.android.ext.android.inject

class DeleteFeedbackActivity : BaseActivity(), DeleteFeedbackView {

    override fun getLayoutResId(): Int = R.layout.activity_delete_feedback

    private val viewModel: DeleteFeedbackPresenter by inject()

    /**
     * Assigned in onCreate; reading it earlier throws.
     */
    lateinit var fragmentNavigationManager: FragmentNavigationManager

    override fun onCloseRequested() = routeTo(ClosePageRoute(true))

    override fun onBackPressed() {
        // The activity only closes through super when the manager reports it handled nothing.
        val handled = fragmentNavigationManager.handleBack()
        if (!handled) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached before loadSurvey below so the presenter already has this view.
        viewModel.attachView(this)
        fragmentNavigationManager = FragmentNavigationManager(supportFragmentManager, R.id.delete_account_container)
        // A non-null survey opens the form right away; null falls through to loadSurvey.
        DeleteFeedbackSurvey.getSurvey()?.let { init() } ?: viewModel.loadSurvey()
    }

    override fun onDestroy() {
        viewModel.detachView()
        super.onDestroy()
    }

    companion object Launcher {
        fun start(fragment: Fragment) =
            fragment.startActivity(fragment.context?.let(DeleteFeedbackSurvey::createIntent))
    }

    // Opens the form of the survey entry marked as default.
    override fun init() {
        // Takes the first entry whose default equals 1. A null at any step of the chain, such as
        // no survey, no data, no such entry or no local object, shows the error message instead.
        DeleteFeedbackSurvey.getSurvey()?.data?.find { it?.default == 1 }?.toLocalObject()?.let { data ->
            fragmentNavigationManager.show(DeleteFeedbackFormFragment.newInstance(data), "DeleteFeedbackFormFragment")
        } ?: showMessage(R.string.error)
    }

    fun openFeedbackForm(id: String) {
        // Unlike init, an unknown id shows nothing. The tag carries the id so each form gets its
        // own tag.
        DeleteFeedbackSurvey.getSurvey()?.data?.find { it?.id == id }?.toLocalObject()?.let { data ->
            fragmentNavigationManager.show(DeleteFeedbackFormFragment.newInstance(data), "DeleteFeedbackFormFragment $id")
        }

    }

    /**
     * Both this method and submitAnswers pass their arguments unchanged to the presenter.
     */
    fun selectOption(option: AnswerOption) {
        viewModel.selectOption(option)
    }

    fun submitAnswers(answerOptions: List<AnswerOptionCheckbox>, answerOptionText: List<AnswerOptionText>) {
        viewModel.submitAnswers(answerOptions, answerOptionText)
    }
}
