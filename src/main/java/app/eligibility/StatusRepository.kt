/*
 * Supplies the checks the status providers build on: whether the loaded user has any subscription,
 * a comparison of a stored count against a version, and an elapsed-time test.
 */
package app.eligibility

import app.session2.UserRepository
import app.settings2.AppPreferences
import app.util2.singleFromCallable
import com.meltadex.network.responses.user.User
import io.reactivex.Observable

class StatusRepository(
    private val userRepository: UserRepository,
    private val policy: AppPreferences
) {
    val subscriptionStatus: Observable<Boolean>
        get() = userRepository.loadUser().map { user: User -> user.subscriptions.any() }

    fun hasMoreThan(miniVersion: Int): Observable<Boolean> = singleFromCallable<Boolean> {
        policy.count > miniVersion
    }

    fun isExpired(timestamp: Long, timePeriod: Long): Boolean {
        // A zero timestamp means no event, so it is never expired.
        return timestamp != 0L && System.currentTimeMillis() - timestamp >= timePeriod
    }
}
