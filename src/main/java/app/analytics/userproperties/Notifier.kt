/*
 * Gathers analytics user properties and hands them to the Store. With a network transport, it
 * fetches the registration source, then loads the user in sync mode. It merges the registration,
 * subscription-source and trial maps and pushes them to the Store. Offline, it completes at once
 * without changes. applyProperties skips fetching and forwards the given map.
 */
package app.analytics.userproperties

import android.content.Context
import app.network.api.MeltaDexApiService
import app.session2.SyncMode
import app.session2.UserRepository
import app.util2.hasNetworkTransport
import com.meltadex.network.responses.user.purchases.SubscriptionInfo
import io.reactivex.Completable
import io.reactivex.Single

class Notifier(
    private val updater: Store,
    private val userRepository: UserRepository,
    private val meltaDexApiService: MeltaDexApiService,
    private val appContext: Context,
    private val subscriptionSourceResolver: Options
) : Marker {
    override fun applyProperties(userProperties: Map<String, Any?>) {
        updater.updateProperties(userProperties)
    }

    override fun buildCompletable() =
        if (appContext.hasNetworkTransport())
            loadRegistrationProperties()
                .flatMap(::prepareSubscriptionData)
                .map(updater::updateProperties)
                .ignoreElement()
        else
            Completable.complete()

    /**
     * No subscription gives an empty map. An expired subscription sets is_trial explicitly to
     * null, and an active one sets it to the reported trial flag.
     */
    private fun buildTrialProperties(subscriptionInfo: SubscriptionInfo): Map<String, Any?> =
        subscriptionInfo.subscription?.let { subscription ->
            if (subscription.isExpired())
                mapOf("is_trial" to null)
            else mapOf("is_trial" to subscriptionInfo.isTrial)
        }.orEmpty()

    private fun loadRegistrationProperties(): Single<Map<String, Any?>> =
        meltaDexApiService.getRegistrationSource().map { registrationSourceResponse ->
            mapOf("registration_source" to (registrationSourceResponse.data ?: "other"))
        }

    private fun prepareSubscriptionData(registrationProperties: Map<String, Any?>): Single<Map<String, Any?>> =
        userRepository.loadUserSingle(mode = SyncMode.Sync)
            .map { user ->
                registrationProperties + subscriptionSourceResolver.resolveSubscriptionSources(
                    subscriptionInfo = user.subscriptionInfo,
                    subscriptions = user.subscriptions,
                    primaryEmail = user.primaryEmail
                ) + buildTrialProperties(user.subscriptionInfo)
            }
}
