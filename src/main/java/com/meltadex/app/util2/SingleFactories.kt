package com.meltadex.app.util2

import io.reactivex.Single

/**
 * A Single that runs the block when subscribed to.
 */
fun <T : Any> singleFrom(block: () -> T): Single<T> = Single.fromCallable(block)

/**
 * A Single of this value.
 */
fun <T : Any> T.toSingle(): Single<T> = Single.just(this)
