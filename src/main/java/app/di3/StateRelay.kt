package app.di3

import ea0.c_2
import app.invite.PayloadHolder

class StateRelay {
    /**
     * Holds the latest PayloadHolder relayed through this instance.
     */
    val state = c_2.X0<PayloadHolder>()
}
