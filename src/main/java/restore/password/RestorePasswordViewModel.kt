/*
 * Sends a password reset email after checking that the trimmed input is a non-blank email address.
 * Validation failures and API errors both end up in errorState, while success posts to
 * successEvent.
 */
package restore.password

import androidx.lifecycle.MutableLiveData
import app.defaults.DefaultFirstOption
import app.defaults.DefaultThirdOption
import app.errors2.ErrorWrapper
import app.navigation.Text2
import app.network.api.ApiService
import app.util2.TextFileUtils
import auth.AuthStrings
import com.meltadex.app_core.mvvm.BaseViewModel
import io.reactivex.Observable

class RestorePasswordViewModel(private val apiService: ApiService) : BaseViewModel() {

    val successEvent = MutableLiveData<Unit>()

    fun submitPassword(value: String) {
        val observable = Observable.just(value.trim().toString())
            .map { PasswordValidator(it) }
            .flatMap { email -> apiService.sendPasswordResetEmail(email) }

        // Errors that aren't already an ErrorWrapper are wrapped with a generic auth message, and
        // the original cause is kept.
        bySubscribeComposeLoading(observable, onNext = { successEvent.postValue(Unit) },
            onError = { errorState.postValue(it as? ErrorWrapper ?: ErrorWrapper(Text2.StringRes(AuthStrings.errorRes), it)) })
    }

    /**
     * Blank input throws DefaultFirstOption and a non-email throws DefaultThirdOption; valid input
     * passes through unchanged.
     */
    object PasswordValidator {
        operator fun invoke(data: String): String =
            when {
                data.isBlank() -> throw DefaultFirstOption()
                !TextFileUtils.isEmailAddress(data) -> throw DefaultThirdOption()
                else -> data
            }
    }
}
