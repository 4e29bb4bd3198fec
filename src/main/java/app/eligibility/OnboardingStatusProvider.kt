/*
 * Emits On when the user has a subscription and the latest rate-us state shows a trial that
 * expired at least three days ago, at least two app launches and at least one qualifying activity
 * count. The subscription stream and the mapped state stream are joined with zipWith, so results
 * pair their emissions in order.
 */
package app.eligibility

import app.rating.Toggle
import io.reactivex.Observable
import rateus.state.RateUsController
import rateus.state.RateUsData

class OnboardingStatusProvider(
    private val repository: RateUsController,
    private val policy: StatusRepository
) : StatusProvider {
    private fun RateUsData.hasRequiredCounts(): Boolean {
        val resetCount = 1
        val checks = arrayOf<Boolean>(
            editorOpenedCnt >= resetCount + 9,
            fieldInviteCnt >= resetCount,
            docSignedCnt >= resetCount,
            selfSignedCnt >= resetCount,
            inPersonSignedCnt >= resetCount,
            kioskClosedCnt >= resetCount
        )
        // The fold ORs every check, so one met threshold is enough; for example, ten editor opens
        // alone return true.
        return checks.fold(false) { anyMet, check -> anyMet || check }
    }

    private val readyFlow: Observable<Boolean>
        get() = policy.subscriptionStatus

    override val status: Observable<Toggle>
        get() = readyFlow.zipWith(repository.observeState().map {
            isOlderThanThreeDays(it) && hasMinimumCount(it) && it.hasRequiredCounts()
        }) { ready, trial -> if (ready && trial) {
                Toggle.On
            } else {
                Toggle.Off
            }
        }

    private fun isOlderThanThreeDays(it: RateUsData)
    : Boolean {
        val timestamp = it.trialEvent?.expiredTimestamp ?: 0L
        return policy.isExpired(timestamp, THREE_DAYS)
    }

    private fun hasMinimumCount(it: RateUsData) = it.appLaunchCnt >= 2

    companion object {

        const val THREE_DAYS = 3 * 24 * 60 * 60 * 1_000L // in ms
    }
}
