package app.eligibility

import app.session2.UserRepository
import app.settings2.AppPreferences
import app.util2.singleFromCallable
import com.meltadex.network.responses.user.User
import f90.s

class StatusRepository(
    private val userRepository: UserRepository,
    private val policy: AppPreferences
) {
    val subscriptionStatus: s<Boolean>
        get() = userRepository.loadUser().h0 { user: User -> kotlin.collections.s.U(user.subscriptions) }

    fun hasMoreThan(miniVersion: Int): s<Boolean> = singleFromCallable<Boolean> {
        // Strictly greater than: equal counts return false.
        policy.count > miniVersion
    }

    fun isExpired(timestamp: Long, timePeriod: Long): Boolean {
        // Zero means "no event" and always returns false; otherwise elapsed ms must reach
        // timePeriod.
        return timestamp != 0L && System.currentTimeMillis() - timestamp >= timePeriod
    }
}
