package app.di3

import io.reactivex.Completable
interface EventSource {
    /**
     * Implementations decide what Completable each call produces.
     */
    fun flow(): Completable
}
