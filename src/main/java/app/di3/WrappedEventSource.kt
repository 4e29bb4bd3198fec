/*
 * Adapts an EmailChipStore to EventSource, so flow() returns the store's clear() Completable.
 */
package app.di3

import io.reactivex.Completable
import belnezo.EmailChipStore

class WrappedEventSource(
    private val source: EmailChipStore,
) : EventSource {

    override fun flow(): Completable = source.clear()
}
