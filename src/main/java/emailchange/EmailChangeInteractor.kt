/*
 * Runs the email-change flow as RxJava Observables. Changing the address validates through
 * EmailChangeRepository before calling the API. Loading status first loads the user and the
 * socialite info, and fails with ParseFallback when the newest socialite entry is registered and
 * the password was never restored. Otherwise it requests the change statuses, picks the one with
 * the latest expiry and maps it to EmailChangeData. fetchLatestChangeStatus makes one status
 * request before running that load.
 */
package emailchange

import app.errors2.NoStatusesFoundError
import app.errors2.ParseFallback
import app.network.api.MeltaDexApiService
import app.session2.UserRepository
import com.meltadex.network.responses.email_change.ChangeEmailStatus
import com.meltadex.network.responses.email_change.EmailChangeStatus
import emailchange2.EmailChangeData
import emailchange2.EmailChangeState
import io.reactivex.Observable

class EmailChangeInteractor(
    private val api: MeltaDexApiService,
    private val changeEmailRepository: EmailChangeRepository,
    private val userRepo: UserRepository
) {

    fun changeEmail(email: String, password: String): Observable<String> {
        // The API request is made only after validation emits, so any validation error ends the
        // stream first. The final map swaps the API result for the submitted email.
        return changeEmailRepository.validateAndChangeEmail(email, password)
            .flatMap { api.changeEmail(email, password) }
            .map { email }
    }

    fun checkEmailTaken(email: String): Observable<Boolean> {
        return api.logout(email)
    }

    fun checkPendingEmail(email: String): Observable<Boolean> {
        return api.activateAccount(email)
    }

    /**
     * Loads email change status for the user, considering socialite info
     */
    fun loadEmailChangeStatus(): Observable<EmailChangeData> {
        return userRepo.loadUser()
            .flatMap { user ->
                api.getSocialiteInfo()
                    .flatMap { item ->
                        val result = item.data.sortedByDescending { it.created }

                        // Entries are sorted newest created first, so first() is the latest. For
                        // example, entries created at 5 (registered) and 3 (not registered) fail
                        // here when passwordRestoredAt is null.
                        if (result.isNotEmpty() && result.first().registered && user.passwordRestoredAt == null)
                            return@flatMap Observable.error<ChangeEmailStatus>(ParseFallback())
                        else {
                            return@flatMap api.getChangeEmailStatus()
                        }
                    }
            }
            .map(LatestStatusSelector)
            .map(StatusMapper)
    }

    /**
     * Fetches the email change status, then reloads it via loadEmailChangeStatus
     */
    fun fetchLatestChangeStatus(): Observable<EmailChangeData> {
        // The response of this call is discarded, and only its success gates the reload.
        return api.getEmailChangeStatus()
            .flatMap { loadEmailChangeStatus() }
    }
    
    private object LatestStatusSelector : Function1<ChangeEmailStatus, EmailChangeStatus> {
        override fun invoke(result: ChangeEmailStatus): EmailChangeStatus {
            // Picks the status with the greatest expires. An empty list throws, and the Observable
            // emits that as an error.
            return result.listOfStatuses.maxByOrNull { it.expires } ?: throw NoStatusesFoundError()
        }
    }
    
    private object StatusMapper : Function1<EmailChangeStatus, EmailChangeData> {
        override fun invoke(status: EmailChangeStatus): EmailChangeData {
            // state is null when no entry's value matches, but the data is still emitted.
            val state = EmailChangeState.entries.firstOrNull { it.value == status.status }
            return EmailChangeData(
                state = state,
                requestedEmail = status.newEmail,
                requestId = status.id
            )
        }
    }
}
