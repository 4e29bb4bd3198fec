// A stand-in for the app's REST server (not part of this repository): area I, the app's metric events and attribution data.
package server

import com.meltadex.network.body.analytics.AnalyticsEvent
import com.meltadex.network.body.stats.AppsFlyerBody

/**
 * Keeps what the app reports: metric events (v2/metric-events), with the account whose token
 * came along if any, and the attribution data each account sent (v2/appsflyer).
 */
class PlatformCalls : Area() {
    /** One metric event as received: its name, its attributes by name, the sender's account id. */
    class Event(val name: String, val attributes: Map<String, Any?>, val accountId: String?)

    val events = mutableListOf<Event>()
    /** Attribution data by account id, newest last. */
    val attributions = mutableMapOf<String, MutableList<AppsFlyerBody>>()

    override fun routes(r: Routes) {
        r.post("v2/metric-events") { call ->
            val event = call.body<AnalyticsEvent>()
            if (event.name.isNullOrBlank()) refuse(422, 65580, "The name field is required.")
            val sender = call.bearer?.let { StandIn.area<AuthCalls>().authenticate(call) }
            events += Event(event.name, event.attributes.orEmpty().associate { it.name to it.value }, sender?.id)
            ok(204)
        }
        r.post("/v2/appsflyer") { call ->
            val account = call.account
            val body = call.body<AppsFlyerBody>()
            if (body.flyerId.isNullOrBlank()) refuse(422, 65580, "The appsflyer id field is required.")
            attributions.getOrPut(account.id) { mutableListOf() } += body
            ok()
        }
    }
}
