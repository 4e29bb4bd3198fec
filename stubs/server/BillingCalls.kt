// A stand-in for the app's REST server (not part of this repository): area H, plans, store purchases and seats.
package server

import com.meltadex.api_sn_seats.model.ProcessPaymentBody
import com.meltadex.api_sn_seats.responses.SubscriptionRelationStatus
import com.meltadex.api_sn_seats.responses.SubscriptionStatus
import com.meltadex.network.responses.account_delete.CheckMarketPlaceResponse
import com.meltadex.network.responses.account_delete.MarketPlaceData
import com.meltadex.network.responses.user.RegistrationSource
import com.meltadex.network.responses.user.Subscription

/**
 * Plans of accounts and the store purchases linked to them. The server would verify a store
 * purchase with the store; this one can't, so it links none: an account gets a plan only through
 * [givePlan], a test's own call.
 */
class BillingCalls : Area() {
    /** Store purchases by purchase token: the account id each is linked to. */
    val purchases = mutableMapOf<String, String>()
    /** The application each account was activated from (the registration source), by account id. */
    val activationCategories = mutableMapOf<String, String>()

    /** Gives the account a running plan for [days] days (a test's own call: the store pays nothing here). */
    fun givePlan(account: AuthCalls.Account, plan: String = "basic", days: Int = 30, trial: Boolean = false): Subscription {
        val now = System.currentTimeMillis() / 1000
        return Subscription(newId(), plan, newId(), now, now + days * 86400L, plan, 1, trial, null, null)
            .also { account.subscriptions += it }
    }

    private fun running(account: AuthCalls.Account): Subscription? =
        account.subscriptions.filter { it.isActive() }.maxByOrNull { it.created ?: 0 }

    override fun routes(r: Routes) {
        r.post("in-app-purchases/android/check") { call ->
            val account = call.account
            val token = call.body<ProcessPaymentBody>().purchaseToken
            when (purchases[token]) {
                null -> refuse(404, 404, "SUBSCRIPTION_NOT_FOUND")
                account.id -> json(SubscriptionRelationStatus(null))
                else -> json(SubscriptionRelationStatus("SUBSCRIPTION_RELATED_TO_ANOTHER_USER"))
            }
        }
        r.post("in-app-purchases/android/add") { call ->
            call.account
            val body = call.body<ProcessPaymentBody>()
            if (body.purchaseToken.isNullOrBlank()) refuse(422, 65580, "The purchase token is required.")
            // The store has no record of it: nothing was bought.
            refuse(422, 65580, "The purchase could not be verified with the store.")
        }
        r.post("in-app-purchases/android/subscription") { call ->
            val account = call.account
            if (call.field("redirect_url").isNullOrBlank()) refuse(422, 65580, "The redirect url is required.")
            // Only a store purchase makes a store subscription; plans given otherwise are none.
            if (purchases.values.none { it == account.id }) refuse(400, 400, "SUBSCRIPTION_NOT_FOUND")
            val plan = running(account)
            json(SubscriptionStatus(if (plan == null) "expired" else "active", plan?.plan.orEmpty()))
        }
        r.get("/v2/internal/activation-application-category") { call ->
            json(RegistrationSource(activationCategories[call.account.id]?.let { RegistrationSource.Data(it) }))
        }
        r.get("/v2/seat-statuses") { call ->
            val plan = running(call.account)
            json(
                CheckMarketPlaceResponse(
                    MarketPlaceData(
                        active = plan != null, business = plan != null, creditCard = false, error = false,
                        plan = plan?.plan, subscription = null, trial = plan?.trial ?: false, user = null,
                    ),
                ),
            )
        }
    }
}
