package app.di3

import ea0.c_2

object EventHub {
    /**
     * One process-wide stream of ScreenEvent values shared by every subscriber.
     */
    val events = c_2.X0<ScreenEvent>()
}
