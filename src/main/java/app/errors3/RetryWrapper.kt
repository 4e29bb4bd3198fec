/*
 * Wraps Rx sources so that each failure passes through ErrorMapper.mapThrowable. A mapped
 * ConflictFallbackError resubscribes to the source after one second, and the fifth such failure
 * ends the stream with ConflictFallbackError. Any other mapped error ends the stream at once. The
 * auth variants also turn an unsuccessful Retrofit Response into a mapped error and a successful
 * one into true. Subclasses call these protected methods around their API sources.
 */
package app.errors3

import app.errors2.ConflictFallbackError
import okhttp3.ResponseBody
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

open class RetryWrapper(
    private val errorMapper: ErrorMapper,
) {

    // Delays the next retry by one second; attempt 5 stops retrying.
    private fun retryAfter(attempt: Int): Observable<Unit> =
        Observable.just(Unit)
            .delay(1, TimeUnit.SECONDS)
            .flatMap { if (attempt == 5) Observable.error(ConflictFallbackError()) else Observable.just(Unit) }

    protected fun <T> guardObservable(source: Observable<T>): Observable<T> =
        source.retryWhen { errors ->
            var attempt = 1
            // The counter lives inside the handler, which retryWhen runs for each subscription, so
            // each subscriber gets its own five attempts.
            errors.flatMap { throwable ->
                val mapped = errorMapper.mapThrowable(throwable)
                if (mapped is ConflictFallbackError) {
                    // Post-increment passes 1 on the first failure. Failures 1 to 4 resubscribe
                    // after a second, and the fifth ends in ConflictFallbackError, so the source
                    // runs at most five times.
                    retryAfter(attempt++)
                } else {
                    // Any other mapped error, including one mapThrowable passed through unchanged,
                    // ends the stream without a retry.
                    Observable.error<Any>(mapped)
                }
            }
        }

    protected fun <T> guardSingle(source: Single<T>): Single<T> =
        source.retryWhen { flow ->
            var attempt = 1
            flow.flatMapSingle { throwable ->
                val mapped = errorMapper.mapThrowable(throwable)
                if (mapped is ConflictFallbackError) {
                    // firstOrError takes the single Unit that signals a retry, or passes on the
                    // ConflictFallbackError of the fifth attempt.
                    retryAfter(attempt++).firstOrError()
                } else {
                    Single.error(mapped)
                }
            }
        }

    /**
     * Retries thrown errors as guardObservable does. An unsuccessful Response arrives as an item
     * rather than an error, so it is never retried and is instead mapped once by mapErrorResponse.
     */
    protected fun guardAuthObservable(source: Observable<retrofit2.Response<ResponseBody>>): Observable<Boolean> =
        source.retryWhen { errors ->
            var attempt = 1
            errors.flatMap { throwable ->
                val mapped = errorMapper.mapThrowable(throwable)
                if (mapped is ConflictFallbackError) {
                    retryAfter(attempt++)
                } else {
                    Observable.error<Any>(mapped)
                }
            }
        }.flatMap { response ->
            if (response.isSuccessful) {
                // Success emits true and discards the response body.
                Observable.just(true)
            } else {
                Observable.error(errorMapper.mapErrorResponse(response))
            }
        }

    protected fun guardAuthSingle(source: Single<retrofit2.Response<ResponseBody>>): Single<Boolean> =
        source.retryWhen { flow ->
            var attempt = 1
            flow.flatMapSingle { throwable ->
                val mapped = errorMapper.mapThrowable(throwable)
                if (mapped is ConflictFallbackError) {
                    retryAfter(attempt++).firstOrError()
                } else {
                    Single.error(mapped)
                }
            }
        }.flatMap { response ->
            if (response.isSuccessful) {
                Single.just(true)
            } else {
                // A missing error body surfaces as the NullPointerException returned by
                // mapErrorResponse.
                Single.error(errorMapper.mapErrorResponse(response))
            }
        }

    /**
     * Same retry rule as guardSingle, for sources that complete without a value.
     */
    protected fun guardCompletable(source: Completable): Completable =
        source.retryWhen { flow ->
            var attempt = 1
            flow.flatMapSingle { throwable ->
                val mapped = errorMapper.mapThrowable(throwable)
                if (mapped is ConflictFallbackError) {
                    retryAfter(attempt++).firstOrError()
                } else {
                    Single.error(mapped)
                }
            }
        }

    protected fun <R> guardSingleResult(source: Single<R>): Single<R> =
        source.retryWhen { flow ->
            var attempt = 1
            flow.flatMapSingle { throwable ->
                val mapped = errorMapper.mapThrowable(throwable)
                if (mapped is ConflictFallbackError) {
                    retryAfter(attempt++).firstOrError()
                } else {
                    Single.error(mapped)
                }
            }
        }

    // Replaces any error with its mapped counterpart.
    protected fun guardRetryCompletable(source: Completable): Completable =
        source.onErrorResumeNext { throwable ->
            Completable.error(errorMapper.mapThrowable(throwable))
        }
}
