/*
 * Sends the two invite-decline requests through ApiHelper, each showing the declining-invite
 * progress message. Only completion is handled here: the onComplete callback passes Unit to
 * resultLiveData, which the decline activity observes so it can finish with RESULT_OK.
 */
package com.dratavo.signnownew.screen_decline

import androidx.lifecycle.u_2
import api.ApiHelper
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseViewModel
import org.koin.core.inject

class DeclineActivityViewModel : BaseViewModel() {
    private val declineRepository by inject<ApiHelper>()
    val resultLiveData = u_2<Unit>()

    fun declineInviteRequest(inviteId: String, documentId: String, declineMessage: String) {
        declineRepository.declineInviteRequest(inviteId, documentId, declineMessage)
            .subscribeWithProgress(
                onComplete = { resultLiveData.m(Unit) },
                progressMessageId = R.string.invite_signers_declining_invite
            )
    }

    /**
     * Same flow as declineInviteRequest, but it calls the fallback method on ApiHelper.
     */
    fun declineInviteFallback(inviteId: String, documentId: String, declineMessage: String) {
        declineRepository.declineInviteFallback(inviteId, documentId, declineMessage)
            .subscribeWithProgress(
                onComplete = {resultLiveData.m(Unit) },
                progressMessageId = R.string.invite_signers_declining_invite
            )
    }
}
