/*
 * Forwards events to the experiment bridge with string-valued params, keyed by a client id. The id
 * comes from the first value the user repository emits. If that lookup fails with
 * NoUserFoundException, the id from the id provider is used instead. trackEvent starts this chain
 * and does not wait for its result.
 */
package analytics2

import experimentapi.Bridge
import analytics.AnalyticsDispatcher
import app.analytics.EventDispatcher
import app.session2.UserRepository
import app.session2.UserIdProvider
import app.util2.subscribeAndForget
import com.meltadex.core.exceptions.NoUserFoundException
import io.reactivex.Single

class AbTestTracker(
    private val userRepository: UserRepository,
    private val userIdProvider: UserIdProvider,
    private val settings: Bridge
) : EventDispatcher {

    /**
     * Resolves the id, then reduces the bridge response to its success flag. The second bridge
     * argument is always null.
     */
    private fun sendTrackEvent(
        eventName: String,
        eventParams: Map<String, String> = emptyMap(),
        userAttributes: Map<String, String> = emptyMap()
    ) =
        userRepository.loadUser().map { it.id }.firstOrError()
            .onErrorResumeNext {
                // Only a missing user falls back to the provider. Any other error, including an
                // empty source that makes firstOrError fail, stays an error.
                if (it is NoUserFoundException) {
                    userIdProvider.observeUserId()
                } else {
                    Single.error(it)
                }
            }
            .flatMap { client ->
                settings
                    .trackExperimentEvent(client, null, eventName, eventParams, userAttributes)
                    .map(TrackEventSuccessMapper)
            }

    override val type = AnalyticsDispatcher.ABTest

    override fun trackEvent(name: String, params: Map<String, Any>) {
        // Each value becomes its toString(), so 3 becomes "3" and true becomes "true".
        val stringParams = params.mapValues { it.value.toString() }
        sendTrackEvent(name, stringParams).subscribeAndForget()
    }
}
