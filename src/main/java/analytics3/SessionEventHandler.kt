/*
 * Turns session events into tracker calls, each gated by a timestamp kept in private shared
 * preferences. A session start runs a paid-session check and a once-per-day check, while a link
 * share must pass an hourly cooldown. Each path reads its stored time and tracks only if its gate
 * passes. It then stores the current time under its own key.
 */
package analytics3

import android.content.Context
import android.content.SharedPreferences
import app.analytics2.AnalyticsEvents
import app.media.DateFormatter
import app.session2.UserRepository
import app.util2.commitLong
import app.util2.subscribeMaybeIoMain
import app.util2.subscribeSingleIoMain
import io.reactivex.Single

class SessionEventHandler internal constructor(
    private val context: Context,
    private val tracker: AnalyticsEvents,
    private val userService: UserRepository
) {

    private companion object {

        /**
         * 60 × 60 × 1000 = 3,600,000 ms, one hour.
         */
        private const val TEN_ONE_HOUR = 60 * 60 * 1000

        private const val PROMPT_IN_APP_REVIEW_INITIAL = "erglberljgvheb"
        private const val PROMPT_IN_APP_REVIEW_COOLDOWN = "erughlfhsliub"
        private const val SIGNING_LINK_SHARE_COOLDOWN = "jnlaejfnlerjgelrg"
    }

    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences("envfddajdfnvajekrv", Context.MODE_PRIVATE)
    }

    private fun isFirstPromptDue(): Boolean {
        // A never-written key reads as 0L; the prompt is due when that value and now fall on
        // different days per isSameDay.
        val lastPrompt = preferences.getLong(PROMPT_IN_APP_REVIEW_INITIAL, 0L)
        val now = System.currentTimeMillis()
        return !DateFormatter.isSameDay(lastPrompt, now)
    }

    private fun isCooldownElapsed(): Boolean {
        val lastPrompt = preferences.getLong(PROMPT_IN_APP_REVIEW_COOLDOWN, 0L)
        val now = System.currentTimeMillis()
        return !DateFormatter.isSameDay(lastPrompt, now)
    }

    private fun isHourPassed(): Boolean {
        val lastPrompt = preferences.getLong(SIGNING_LINK_SHARE_COOLDOWN, 0L)
        // Strict comparison: a share stored at t is blocked until now exceeds t + 3,600,000, so a
        // share exactly one hour later still fails.
        return System.currentTimeMillis() - lastPrompt > TEN_ONE_HOUR
    }

    private fun scheduleFirstPrompt() {
        Single.fromCallable {
            isFirstPromptDue()
        }
            // continue only when the prompt is due
            .filter { it }
            .map {
                tracker.onSessionStart()

                val now = System.currentTimeMillis()
                // Storing now makes later session starts on the same day fail isFirstPromptDue.
                preferences.commitLong(PROMPT_IN_APP_REVIEW_INITIAL, now)
            }
            .subscribeMaybeIoMain()
    }

    private fun scheduleUpgradePrompt() {
        userService.loadUser()
            .map { user ->
                val isUserPaid = user.isUserCurrentlyPaid()
                // Read for every user but written only for paid ones, so unpaid sessions leave
                // this timestamp unchanged.
                val cooldownElapsed = isCooldownElapsed()

                return@map isUserPaid && cooldownElapsed
            }
            .map {
                if (it) {
                    tracker.onActivePaidSessionStart()
                    val now = System.currentTimeMillis()
                    preferences.commitLong(PROMPT_IN_APP_REVIEW_COOLDOWN, now)
                }
            }
            .subscribeSingleIoMain()
    }

    private fun handleSigningLinkShared(event: SessionEvent.SigningLinkShared) {
        // Single.just evaluates isHourPassed when this method runs, not at subscription.
        Single.just(isHourPassed())
            // continue only when the cooldown has passed
            .filter { it }
            .map {
                // Templates pass the id as the second argument and other shares as the first, with
                // null in the other slot.
                if (event.isTemplate) {
                    // Templates
                    tracker.onSigningLinkShared(null, event.shareItemId)
                } else {
                    tracker.onSigningLinkShared(event.shareItemId, null)
                }
                val now = System.currentTimeMillis()
                preferences.commitLong(SIGNING_LINK_SHARE_COOLDOWN, now)
            }
            .subscribeMaybeIoMain()
    }

    /**
     * Handle session event.
     */
    fun handleEvent(event: SessionEvent) {
        when (event) {
            is SessionEvent.SigningLinkShared -> handleSigningLinkShared(event)
            is SessionEvent.AppSessionStarted -> {
                // The two checks use separate keys, so their order does not change either gating
                // outcome.
                scheduleUpgradePrompt()
                scheduleFirstPrompt()
            }
        }
    }
}
