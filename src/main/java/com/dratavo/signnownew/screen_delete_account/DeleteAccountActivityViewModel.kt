/*
 * Loads the current user when the view model is created and carries out the account deletion.
 * deleteAccount passes sendNavigation to D on the deletion call. It then subscribes with progress
 * and, on completion, posts a success MessageEvent to messages.
 */
package com.dratavo.signnownew.screen_delete_account

import androidx.lifecycle.u_2
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.user.User
import deletion.AccountDeletionService
import deletion.DeleteMode
import events.MessageEvent
import feedback.UserMessage
import navigation.AccountDeletedEvent
import users.UserRepository
import utils.subscribeOnSuccess

class DeleteAccountActivityViewModel(
    private val accountDeletionService: AccountDeletionService,
    private val userRepository: UserRepository
) : BaseViewModel() {

    val userLiveData: u_2<User> = u_2()

    init {
        // Runs in init, so the user request starts as soon as the view model is constructed.
        userRepository.getUser().subscribeOnSuccess { user ->
            userLiveData.m(user)
        }
    }

    fun deleteAccount(password: String, mode: DeleteMode) {
        accountDeletionService.deleteAccount(password, mode)
            .D(::sendNavigation)
            .subscribeWithProgress(
                onComplete = { messages.m(MessageEvent(UserMessage.Success)) })
    }

    private fun sendNavigation(t: Unit) {
        dispatchEvent(AccountDeletedEvent())
    }
}
