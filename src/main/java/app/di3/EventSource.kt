package app.di3

import io.reactivex.Completable
interface EventSource {
    /**
     * Implementations decide what b_2 each call produces.
     */
    fun flow(): Completable
}
