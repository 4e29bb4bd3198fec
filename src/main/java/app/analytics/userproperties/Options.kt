/*
 * Works out the subscription_source user property. A current subscription in SubscriptionInfo
 * takes precedence. If it is expired the result is unpaid. An iap_android or iap_ios billing
 * source is reported as is. Otherwise the seat count and admin email decide. Without a current
 * subscription, only the newest entry in the subscription list is checked.
 */
package app.analytics.userproperties

import com.meltadex.network.responses.user.Subscription
import com.meltadex.network.responses.user.purchases.SnSeatsSubscription
import com.meltadex.network.responses.user.purchases.SubscriptionInfo

class Options() {
    private fun resolveFromSubscriptionList(subscriptions: List<Subscription>): Map<String, Any?> {
        if (subscriptions.isEmpty()) return emptyMap()
        // Only the newest subscription counts: if it is inactive, the result is unpaid even when
        // older ones are active.
        val latestSubscription = subscriptions.sortedWith(SubscriptionCreatedComparator()).first()

        return if (latestSubscription.isActive()) {
            selectActiveSubscriptionSource(
                gateway = latestSubscription.gateway?.type
            )
        } else {
            mapOf("subscription_source" to "unpaid")
        }
    }

    /**
     * Gateway types other than the two store values, including null, map to undefined.
     */
    private fun selectActiveSubscriptionSource(gateway: String?) =
        if (gateway == "iap_android")
            mapOf("subscription_source" to "iap_android")
        else if (gateway == "iap_ios")
            mapOf("subscription_source" to "iap_ios")
        else
            mapOf("subscription_source" to "undefined")

    private fun seatsSubscriptionSources(
        subscription: SnSeatsSubscription,
        primaryEmail: String?
    ): Map<String, Any?> {
        val seats = subscription.seats
        return if (seats == null ||
            subscription.adminEmail == null
        ) {
            mapOf("subscription_source" to "undefined")
        } else {
            // For example, seats 3 with primaryEmail equal to adminEmail gives admin. Seats 3 with
            // another email gives seat, and seats 1 gives undefined.
            val source = when {
                seats > 1
                        && primaryEmail == subscription.adminEmail ->
                    "admin"
                seats > 1 ->
                    "seat"
                else ->
                    "undefined"
            }

            mapOf("subscription_source" to source)
        }
    }

    private fun compareInfoAndSubscription(
        snsBillingProviderRaw: String?,
        subscription: SnSeatsSubscription,
        primaryEmail: String?
    ) =
        if (snsBillingProviderRaw == "iap_android" || snsBillingProviderRaw == "iap_ios") {
            mapOf("subscription_source" to snsBillingProviderRaw)
        } else {
            seatsSubscriptionSources(subscription, primaryEmail)
        }

    fun resolveSubscriptionSources(
        subscriptionInfo: SubscriptionInfo,
        subscriptions: List<Subscription>,
        primaryEmail: String
    ): Map<String, Any?> {
        val subscription = subscriptionInfo.subscription
            ?: return resolveFromSubscriptionList(subscriptions)
        return if (subscription.isExpired()) mapOf("subscription_source" to "unpaid")
        else
            compareInfoAndSubscription(
                subscription.gateway.source,
                subscription,
                primaryEmail
            )
    }

    // Orders subscriptions by creation date, newest first.
    private class SubscriptionCreatedComparator : Comparator<Subscription> {
        override fun compare(a: Subscription, b: Subscription): Int {
            // sortedWith is stable, so subscriptions with equal created values keep their list
            // order.
            return compareValues(b.created, a.created)
        }
    }
}
