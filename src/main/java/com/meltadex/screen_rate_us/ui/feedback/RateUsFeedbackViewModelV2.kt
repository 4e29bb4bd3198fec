/*
 * Sends the user's feedback by first loading the current user and then calling the feedback API
 * with that user's id. The email is prefixed to the text, and the app's version name is sent
 * along. After the call succeeds it marks the feedback as sent in RateUsManager. The callback
 * passed to subscribeSingle then posts a RouteDestination to messages.
 */
package com.meltadex.screen_rate_us.ui.feedback

import api.ApiHelper
import appinfo.VersionNameProvider
import com.meltadex.app_core.mvvm.BaseViewModel
import navigation.RouteDestination
import rateus.RateUsManager
import repository.UserRepository

class RateUsFeedbackViewModelV2(
    private val apiHelper: ApiHelper,
    private val manager: RateUsManager,
    private val userRepository: UserRepository,
    private val versionNameProvider: VersionNameProvider,
) : BaseViewModel() {

    fun submitFeedback(text: String, ratingSelected: Float) {
        subscribeSingle(
            userRepository.getUser()
                .flatMap { user ->
                    apiHelper.sendFeedback(
                        text = "Email:[${user.primaryEmail}] \n $text",
                        rating = ratingSelected.toInt().toString(),
                        userId = user.id,
                        versionName = versionNameProvider.getVersionName()
                    )
                }
                .doOnSuccess { manager.markFeedbackSent() },
            { messages.postValue(RouteDestination()) }
        )
    }
}
