/*
 * Holds sign-in screen state in LiveData: construction starts a user load that feeds userLiveData,
 * and requestDocument starts an email change through the interactor.
 */
package app.signin2

import androidx.lifecycle.MutableLiveData
import app.errors2.ApiError
import app.errors3.ApiException2
import app.session2.UserRepository
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.user.User
import emailchange.EmailChangeInteractor

class SignInViewModel(
    private val repository: EmailChangeInteractor,
    userRepository: UserRepository,
) : BaseViewModel() {
    val idLiveData = MutableLiveData<String>()
    val userLiveData = MutableLiveData<User>()
    val errorLiveData = MutableLiveData<Throwable>()

    init {
        bySubscribeCompose(userRepository.loadUserWithDefault(), { user ->
            userLiveData.postValue(user)
        })
    }

    override fun handleError(e: Throwable) {
        // Only ApiError and ApiException2 reach errorLiveData; any other throwable goes to the
        // base handling.
        if (e is ApiError || e is ApiException2) {
            errorLiveData.postValue(e)
        } else {
            super.handleError(e)
        }
    }

    fun requestDocument(
        email: String,
        oldPassword: String,
    ) {
        // The callback posts the email argument itself to idLiveData; postValue allows this off
        // the main thread.
        bySubscribeCompose(repository.changeEmail(email, oldPassword), {
            idLiveData.postValue(email)
        })
    }
}
