/*
 * Validates an email-change request as one Observable chain. A true socialite-registration flag
 * aborts with IoFallback. Then the user is loaded and the inputs are checked, with each failure
 * mapped to its own fallback error. Finally the newest socialite entry gets the same
 * registered-without-password-restore check as in the interactor. Success emits Unit, and thrown
 * errors arrive as onError.
 */
package emailchange

import app.errors2.DisconnectFallback
import app.errors2.EmptyResponseFallback
import app.errors2.ErrorFallback
import app.errors2.IoFallback
import app.errors2.ParseFallback
import app.errors2.TimeoutFallback
import app.network.api.MeltaDexApiService
import app.session2.UserRepository
import io.reactivex.Observable

class EmailChangeRepository(
    private val userRepository: UserRepository,
    private val socialiteRepository: SocialiteRepository,
    private val api: MeltaDexApiService
) {

    /**
     * Captures validation logic for email change
     */
    fun validateAndChangeEmail(email: String, password: String): Observable<Unit> {
        return socialiteRepository.isRegisteredViaSocialite()
            .map(ThrowOnTrue)
            .flatMap { userRepository.loadUser() }
            .flatMap { user ->
                if (email.isBlank() && password.isBlank()) {
                    throw TimeoutFallback()
                }
                if (email.isBlank()) {
                    throw EmptyResponseFallback()
                }
                if (password.isBlank()) {
                    throw DisconnectFallback()
                }
                // This is an exact string comparison, so an address that differs only in case
                // passes.
                if (user.primaryEmail == email) {
                    throw ErrorFallback()
                }

                api.getSocialiteInfo()
                    .map { socialiteInfo ->
                        val sortedData = socialiteInfo.data.sortedByDescending { it.created }
                        // When the check passes, the map yields Unit, which becomes the stream's
                        // success value.
                        if (sortedData.isNotEmpty() && sortedData.first()
                                .registered && user.passwordRestoredAt == null
                        ) {
                            throw ParseFallback()
                        }
                    }
            }
    }
    
    private object ThrowOnTrue : Function1<Boolean, Unit> {
        override fun invoke(value: Boolean) {
            // true becomes an IoFallback error, and false passes Unit on.
            if (value) throw IoFallback()
        }
    }
}
