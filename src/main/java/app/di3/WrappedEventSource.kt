package app.di3

import f90.b_2
import belnezo.EmailChipStore

class WrappedEventSource(
    private val source: EmailChipStore,
) : EventSource {

    /**
     * Every call hands back whatever the wrapped store's clear() returns as the flow.
     */
    override fun flow(): b_2 = source.clear()
}
