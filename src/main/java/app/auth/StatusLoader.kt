package app.auth

import app.result.ActionResult
import deeplink.DeepLinkData
import f90.s

class StatusLoader {

    /**
     * Needs no work, so it emits the result right away.
     */
    fun loadState(data: DeepLinkData.Subscribed): s<ActionResult.SubscribedResult> {
        return s.f0(ActionResult.SubscribedResult)
    }
}
