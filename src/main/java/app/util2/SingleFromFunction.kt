package app.util2

import io.reactivex.Single

/**
 * A Single that runs [function] when subscribed and emits its result.
 */
fun <T : Any> singleFromFunction(function: () -> T): Single<T> = Single.fromCallable(function)
