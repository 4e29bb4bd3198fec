package util

import io.reactivex.Single

/**
 * A Single that emits [item], as app.util2.observableJust does.
 */
fun <T> observableJust(item: T): Single<T> = app.util2.observableJust(item)
