package app.auth

import app.result.ActionResult
import deeplink.DeepLinkData
import io.reactivex.Observable as s

class StatusLoader {

    /**
     * Needs no work, so it emits the result right away.
     */
    fun loadState(data: DeepLinkData.Subscribed): s<ActionResult.SubscribedResult> {
        return s.just(ActionResult.SubscribedResult)
    }
}
