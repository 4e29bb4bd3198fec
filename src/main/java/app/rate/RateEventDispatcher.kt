/*
 * Reports rating outcomes through ResourceDispatcher. Once sendRating has run on an instance,
 * later sendDismiss calls dispatch nothing, because sent is never reset.
 */
package app.rate

import app.event.AppEvent
import app.media.ResourceDispatcher

class RateEventDispatcher(private val dispatcher: ResourceDispatcher) {

    private var sent: Boolean = false

    fun sendDismiss() {
        if (!sent) {
            dispatcher.dispatch(AppEvent.NoDetail)
        }
    }

    fun sendRating(rate: Int) {
        dispatcher.dispatch(AppEvent.Rated(rate))
        sent = true
    }
}
