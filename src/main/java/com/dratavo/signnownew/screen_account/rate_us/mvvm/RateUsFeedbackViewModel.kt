/*
 * Sends the user's rating feedback, with the primary email prefixed to the text, alongside the
 * user id and a fixed "7.17.5" string. It then marks the app as rated and emits the Unit event
 * that closes the feedback screen.
 */
package com.dratavo.signnownew.screen_account.rate_us.mvvm

import androidx.lifecycle.u_2
import api.ApiHelper
import com.meltadex.app_core.mvvm.BaseViewModel
import rating.RateManager
import users.UserRepository

class RateUsFeedbackViewModel(
    private val apiHelper: ApiHelper,
    private val rateManager: RateManager,
    private val userRepository: UserRepository,
) : BaseViewModel() {

    private val feedbackSentLiveData = u_2<Unit>()

    fun getFeedbackSentLiveData(): u_2<Unit> = feedbackSentLiveData

    /**
     * toInt truncates the rating, so 4.5 is sent as "4".
     */
    fun sendFeedback(text: String, rating: Float) {
        userRepository.currentUser()
            .J { user ->
                apiHelper.postFeedback("Email:[${user.primaryEmail}] \n $text",
                    rating.toInt().toString(),
                    user.id,
                    "7.17.5")
            }
            .D {
                rateManager.markRated()
            }
            .bySubscribeSingleLoading(
                onNext = {
                    feedbackSentLiveData.m(Unit)
                }
            )
    }
}
