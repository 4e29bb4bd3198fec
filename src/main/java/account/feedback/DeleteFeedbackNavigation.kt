/*
 * Builds the intent for DeleteFeedbackActivity and keeps one shared survey response slot.
 */
package account.feedback

import android.content.Context
import android.content.Intent
import com.meltadex.app.screen_account.delete_feedback.DeleteFeedbackActivity
import com.meltadex.network.responses.survey.SurveyResponse

object DeleteFeedbackNavigation {

    /**
     * Set by DeleteFeedbackViewModel when a survey fetch emits; null until then.
     */
    var savedSurveyResponse: SurveyResponse? = null

    fun createIntent(context: Context): Intent = Intent(context, DeleteFeedbackActivity::class.java)
}
