/*
 * Relays PayloadHolder values to current subscribers through a per-instance PublishSubject.
 */
package app.di3

import io.reactivex.subjects.PublishSubject
import app.invite.PayloadHolder

class StateRelay {
    val state = PublishSubject.create<PayloadHolder>()
}
