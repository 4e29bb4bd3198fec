package emailchange

import app.errors2.NoStatusesFoundError
import app.errors2.ParseFallback
import app.network.api.MeltaDexApiService
import app.session2.UserRepository
import com.meltadex.network.responses.email_change.ChangeEmailStatus
import com.meltadex.network.responses.email_change.EmailChangeStatus
import emailchange2.EmailChangeData
import emailchange2.EmailChangeState
import f90.s

class EmailChangeInteractor(
    private val api: MeltaDexApiService,
    private val changeEmailRepository: EmailChangeRepository,
    private val userRepo: UserRepository
) {

    fun changeEmail(email: String, password: String): s<String> {
        return changeEmailRepository.validateAndChangeEmail(email, password)
            .M { api.changeEmail(email, password) }
            .h0 { email }
    }

    fun checkEmailTaken(email: String): s<Boolean> {
        return api.logout(email)
    }

    fun checkPendingEmail(email: String): s<Boolean> {
        return api.activateAccount(email)
    }

    /**
     * Loads email change status for the user, considering socialite info
     */
    fun loadEmailChangeStatus(): s<EmailChangeData> {
        return userRepo.loadUser()
            .M { user ->
                api.getSocialiteInfo()
                    .M { item ->
                        val result = item.data.sortedByDescending { it.created }

                        // Only the newest socialite entry counts. If it is registered and the
                        // password was never restored, this fails with ParseFallback instead of
                        // fetching a status. An empty list skips this check.
                        if (result.isNotEmpty() && result.first().registered && user.passwordRestoredAt == null)
                            return@M s.H<ChangeEmailStatus>(ParseFallback())
                        else {
                            return@M api.getChangeEmailStatus()
                        }
                    }
            }
            .h0(LatestStatusSelector)
            .h0(StatusMapper)
    }

    /**
     * Fetches the email change status, then reloads it via loadEmailChangeStatus
     */
    fun fetchLatestChangeStatus(): s<EmailChangeData> {
        return api.getEmailChangeStatus()
            .M { loadEmailChangeStatus() }
    }
    
    private object LatestStatusSelector : Function1<ChangeEmailStatus, EmailChangeStatus> {
        override fun invoke(result: ChangeEmailStatus): EmailChangeStatus {
            // Picks the status with the latest expiry. An empty list throws NoStatusesFoundError
            // rather than yielding null.
            return result.listOfStatuses.maxByOrNull { it.expires } ?: throw NoStatusesFoundError()
        }
    }
    
    private object StatusMapper : Function1<EmailChangeStatus, EmailChangeData> {
        override fun invoke(status: EmailChangeStatus): EmailChangeData {
            // A status string that matches no EmailChangeState gives a null state instead of an
            // error.
            val state = EmailChangeState.entries.firstOrNull { it.value == status.status }
            return EmailChangeData(
                state = state,
                newEmail = status.newEmail,
                changeId = status.id
            )
        }
    }
}
