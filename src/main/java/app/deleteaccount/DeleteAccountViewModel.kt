/*
 * Exposes the current user's email to the delete-account screen and starts deletion on request. On
 * construction it maps the loaded user to primaryEmail and posts it to userEmail. deleteAccount
 * runs the service chain, reports success to the navigator when it emits and then posts a
 * LogoutRoute with a disabled flag.
 */
package app.deleteaccount

import analytics4.AccountDeletionAnalytics
import androidx.lifecycle.MutableLiveData
import com.meltadex.app.screen_delete_account.AccountRegion
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.user.User
import app.route2.LogoutRoute
import app.session2.UserRepository
import app.support4.Flag
import app.util2.subscribeFlow

class DeleteAccountViewModel(
    private val repository: AccountDeletionService,
    userRepository: UserRepository,
    private val navigator: AccountDeletionAnalytics
) : BaseViewModel() {

    /**
     * Holds email of current user
     */
    val userEmail = MutableLiveData<String>()

    init {
        val userInfoFlowable = userRepository.loadUserWithDefault().map(EmailSelector)
        userInfoFlowable.subscribeFlow(userEmail::postValue)
    }

    /**
     * Delete account with password and region
     */
    fun deleteAccount(password: String, region: AccountRegion) {
        val deleteAccountFlow = repository.deleteAccount(password, region)
        // Tracking sits in doOnNext, so it runs before the logout message is posted and is skipped
        // when any check fails.
        deleteAccountFlow.doOnNext { navigator.trackAccountDeleteSuccess() }
            .subscribeFlow({ postMessage(LogoutRoute(Flag.Disabled())) })
    }

    private object EmailSelector : Function1<User, String> {
        override fun invoke(user: User) = user.primaryEmail
    }

}
