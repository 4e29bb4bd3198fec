package util

import io.reactivex.Observable

/**
 * Runs the callable on subscription, on the io scheduler, and delivers its result on the main thread.
 */
fun <T> singleFromCallable(callable: () -> T): Observable<T> = app.util2.singleFromCallable(callable)
