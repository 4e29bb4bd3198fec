/*
 * Sends a rating and a feedback message as an app review. The user is loaded first, then the
 * request is built from the user's email and id, plus the OS version and the device from
 * ServerUrlsFactory. feedbackSent fires once the whole chain succeeds.
 */
package app.rateus

import androidx.lifecycle.MutableLiveData
import app.network.api.MeltaDexApiService
import app.session2.UserRepository
import app.settings2.ServerUrlsFactory
import com.meltadex.app_core.mvvm.BaseViewModel

class RateUsFeedbackViewModel(
    private val api: MeltaDexApiService,
    private val userRepository: UserRepository,
    private val serverUrlsFactory: ServerUrlsFactory,
) : BaseViewModel() {

    val feedbackSent = MutableLiveData<Unit>()

    fun sendFeedback(message: String,  rating: Float) {
        bySubscribeCompose(userRepository.loadUserWithDefault().flatMap {
            val questionDetails  = "Email:[${it.primaryEmail}] \n $message"
            val androidVersion = serverUrlsFactory.create().androidVersion()
            val device = serverUrlsFactory.create().device()
            // The rating is truncated, not rounded, so 4.7 is sent as "4".
            api.sendAppReview(
                questionDetails,
                rating.toInt().toString(),
                it.id,
                "9.6.0",
                androidVersion,
                device
            )
        }, {
            // postValue is used because the callback may run off the main thread.
            feedbackSent.postValue(Unit)
        })
    }

}
