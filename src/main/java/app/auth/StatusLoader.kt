/*
 * Answers a subscribed deep link with the SubscribedResult object, emitted once and then
 * completed.
 */
package app.auth

import app.result.ActionResult
import deeplink.DeepLinkData
import io.reactivex.Observable

class StatusLoader {

    fun loadState(data: DeepLinkData.Subscribed): Observable<ActionResult.SubscribedResult> {
        return Observable.just(ActionResult.SubscribedResult)
    }
}
