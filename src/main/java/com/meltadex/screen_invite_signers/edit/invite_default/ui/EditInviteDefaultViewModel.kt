/*
 * Forwards invite actions and activity results to InviteManager and exposes the resulting invite
 * rows. submitAction publishes each returned list to invitesLiveData. submitDefault performs
 * InviteAction.Submit and posts a RouteDestination to messages instead of updating the rows.
 */
package com.meltadex.screen_invite_signers.edit.invite_default.ui

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.meltadex.app_core.mvvm.BaseViewModel
import invites.InviteAction
import invites.InviteManager
import invites.InviteRow
import navigation.RouteDestination

class EditInviteDefaultViewModel(private val inviteManager: InviteManager) : BaseViewModel() {

    private val invitesLiveData = MutableLiveData<List<InviteRow>>()

    /**
     * This hands out the backing MutableLiveData itself, so the observers and this view model
     * share one instance.
     */
    val invites: MutableLiveData<List<InviteRow>>
        get() {
            return invitesLiveData
        }

    fun submitAction(action: InviteAction, activity: AppCompatActivity) {
        inviteManager.perform(action, activity)
            .bySubscribeSingleLoading { invitesLiveData.value = it }
    }

    fun applyActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        inviteManager.onActivityResult(requestCode, resultCode, data)
    }

    fun submitDefault(activity: AppCompatActivity) {
        inviteManager.perform(InviteAction.Submit, activity)
            .bySubscribeSingleLoading { messages.value = RouteDestination() }
    }

}
