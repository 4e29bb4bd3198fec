package utils

import io.reactivex.Single

/**
 * A Single that runs [callable] on subscription and emits its result.
 */
fun <T : Any> singleFromCallable(callable: () -> T): Single<T> = Single.fromCallable(callable)
