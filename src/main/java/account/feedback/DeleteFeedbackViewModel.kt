/*
 * Fetches a fixed survey and submits answers to it through the API service, and signals the screen
 * through two LiveData events. A fetched survey is stored in
 * DeleteFeedbackNavigation.savedSurveyResponse before submitEvent fires. Submitting one answer or
 * a batch of answers then reloads the user, and userEvent fires once that reload emits. When Clock
 * reports it is mocked, the submission observable is never subscribed and the user reload runs
 * directly.
 */
package account.feedback

import androidx.lifecycle.MutableLiveData
import app.network.api.MeltaDexApiService
import clock.Clock
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.survey.AnswerOption
import com.meltadex.network.responses.survey.AnswerOptionCheckbox
import com.meltadex.network.responses.survey.AnswerOptionText
import com.meltadex.network.responses.survey.SurveyResponse
import io.reactivex.Observable
import app.session2.UserRepository

class DeleteFeedbackViewModel(
    private val meltaDexApiService: MeltaDexApiService,
    private val userRepository: UserRepository
) : BaseViewModel() {

    val userEvent = MutableLiveData<Unit>()
    val submitEvent = MutableLiveData<Unit>()
    private val surveyId = "6be758a19e374206b5ded3fff3be205dee440a1c"

    fun submitSurvey() {
        // The map stores the response as a side effect and emits Unit, so onNext only needs to
        // post the event.
        bySubscribeCompose(
            meltaDexApiService.getSurvey(surveyId).map(SaveResponseFunction),
            onNext = { submitEvent.postValue(Unit) }
        )
    }

    fun submitAnswer(answer: AnswerOption) = loadUserAndNotify(meltaDexApiService.submitSurveyAnswer(answer, surveyId))

    fun submitAnswers(
        checkboxAnswers: List<AnswerOptionCheckbox>,
        textAnswers: List<AnswerOptionText>
    ) = loadUserAndNotify(meltaDexApiService.submitSurveyAnswers(checkboxAnswers, textAnswers, surveyId))

    private fun loadUserAndNotify(v: Observable<Boolean>) {
        bySubscribeCompose(
            (if (Clock.isMocked()) Observable.just(true) else v).flatMap {
                userRepository.loadUser()
            },
            onNext = { userEvent.postValue(Unit) }
        )
    }

    private object SaveResponseFunction : (SurveyResponse) -> Unit {
        override fun invoke(response: SurveyResponse) {
            DeleteFeedbackNavigation.savedSurveyResponse = response
        }
    }
}
