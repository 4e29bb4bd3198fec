/*
 * For each event, this loads the user, or a default user, and builds one ordered attribute list.
 * The list starts with platform, then is_paid and any subscription sources for paid users, and
 * ends with the event's params. It then sends a single AnalyticsEvent through the repository. The
 * user is read afresh on every call, and the send is started without awaiting completion.
 */
package analytics2

import analytics.AnalyticsDispatcher
import app.analytics.EventDispatcher
import app.network.api.AnalyticsRepository
import app.session2.UserRepository
import app.util2.filterNonNullValues
import app.util2.subscribeAndForget
import com.meltadex.network.body.analytics.AnalyticsEvent
import app.analytics.userproperties.Options

/**
 * Sends events together with the platform and the user's payment attributes.
 */
class SegmentationTracker(
    private val analyticsRepository: AnalyticsRepository,
    private val userRepository: UserRepository,
    private val segmentationApi: Options
) : EventDispatcher {

    override val type = AnalyticsDispatcher.Segmentation

    private fun createPlatformAttribute() = AnalyticsEvent.Attribute(
        name = "platform",
        value = "android"
    )

    /**
     * Keeps values as they are, unlike is_paid, which is sent as the string "true" or "false".
     */
    private fun toAttributes(params: Map<String, Any>) =
        params.map { (key, value) ->
            AnalyticsEvent.Attribute(
                name = key,
                value = value
            )
        }

    /**
     * Always yields at least is_paid. Paid users also get their resolved subscription sources
     * appended.
     */
    private fun fetchUserAttributes() =
        userRepository.getUserOrDefault()
            .map { user ->
                val isUserPaid = user.isUserCurrentlyPaid()

                mutableListOf(
                    AnalyticsEvent.Attribute(
                        name = "is_paid",
                        value = isUserPaid.toString()
                    )
                ).apply {
                    if (isUserPaid) {
                        // After filtering, the map fits toAttributes' non-null Map<String, Any>
                        // parameter.
                        val attributesMap =
                            segmentationApi
                                .resolveSubscriptionSources(
                                    user.subscriptionInfo,
                                    user.subscriptions,
                                    user.primaryEmail
                                )
                                .filterNonNullValues()

                        val attributes = toAttributes(attributesMap)

                        addAll(attributes)
                    }
                }
            }

    override fun trackEvent(name: String, params: Map<String, Any>) {
        // Names are not deduplicated. A param called platform is sent alongside the built-in
        // platform attribute.
        fetchUserAttributes()
            .flatMapCompletable { userAttributes ->
                val allAttributes =
                    mutableListOf(createPlatformAttribute()) + userAttributes + toAttributes(params)

                AnalyticsEvent(name, allAttributes).let {
                    analyticsRepository.sendEvent(it)
                }
            }
            .subscribeAndForget()
    }
}
