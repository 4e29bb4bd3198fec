package app.common.rx

import io.reactivex.Single

/**
 * A Single that runs the callable when subscribed to.
 */
fun <T : Any> singleFromCallable(callable: () -> T): Single<T> = Single.fromCallable(callable)
