package app.errors3

import app.errors2.ConflictFallbackError
import ec0.e0
import f90.b_2
import f90.s
import f90.z
import java.util.concurrent.TimeUnit

open class RetryWrapper(
    private val errorMapper: ErrorMapper,
) {

    // Delays the next retry by one second; attempt 5 stops retrying.
    private fun retryAfter(attempt: Int): s<Unit> =
        s.f0(Unit)
            .F0 { attempt != 5 }
            .u(1, TimeUnit.SECONDS)
            .M { if (attempt == 5) s.H(ConflictFallbackError()) else s.f0(Unit) }

    /**
     * Retries the source while the mapped error is a ConflictFallbackError; any other error is
     * mapped and passed on.
     */
    protected fun <T> guardObservable(source: s<T>): s<T> =
        source.q0 { errors ->
            var attempt = 1
            // Attempt counter lives per subscription to the error stream, so each resubscription
            // keeps counting upward.
            errors.M { throwable ->
                val mapped = errorMapper.mapThrowable(throwable)
                if (mapped is ConflictFallbackError) {
                    // Post-increment: the first retry uses attempt 1, and the fifth conflict ends
                    // retrying with ConflictFallbackError.
                    retryAfter(attempt++)
                } else {
                    // Non-retryable failures reach the subscriber already mapped, not as the raw
                    // throwable.
                    s.H<Any>(mapped)
                }
            }
        }

    protected fun <T> guardSingle(source: z<T>): z<T> =
        source.Q { flow ->
            var attempt = 1
            // Same retry rule as the observable variant, with the retry signal converted for the
            // flowable handler.
            flow.n { throwable ->
                val mapped = errorMapper.mapThrowable(throwable)
                if (mapped is ConflictFallbackError) {
                    retryAfter(attempt++).L()
                } else {
                    z.v(mapped)
                }
            }
        }

    /**
     * Retries transport failures first, then turns the response into true on success or a mapped
     * error body otherwise.
     */
    protected fun guardAuthObservable(source: s<kj0.s<e0>>): s<Boolean> =
        source.q0 { errors ->
            var attempt = 1
            errors.M { throwable ->
                val mapped = errorMapper.mapThrowable(throwable)
                if (mapped is ConflictFallbackError) {
                    retryAfter(attempt++)
                } else {
                    s.H<Any>(mapped)
                }
            }
        }.M { response ->
            if (response.e()) {
                s.f0(true)
            } else {
                s.H(errorMapper.mapErrorResponse(response))
            }
        }

    /**
     * Single counterpart of guardAuthObservable with the same retry and success rules.
     */
    protected fun guardAuthSingle(source: z<kj0.s<e0>>): z<Boolean> =
        source.Q { flow ->
            var attempt = 1
            flow.n { throwable ->
                val mapped = errorMapper.mapThrowable(throwable)
                if (mapped is ConflictFallbackError) {
                    retryAfter(attempt++).L()
                } else {
                    z.v(mapped)
                }
            }
        }.y { response ->
            if (response.e()) {
                z.F(true)
            } else {
                z.v(errorMapper.mapErrorResponse(response))
            }
        }

    /**
     * Completion-only variant with the same five-attempt conflict retry.
     */
    protected fun guardCompletable(source: b_2): b_2 =
        source.B { flow ->
            var attempt = 1
            flow.n { throwable ->
                val mapped = errorMapper.mapThrowable(throwable)
                if (mapped is ConflictFallbackError) {
                    retryAfter(attempt++).L()
                } else {
                    z.v(mapped)
                }
            }
        }

    /**
     * Identical rule to guardSingle, kept as a separate entry point for result-typed calls.
     */
    protected fun <R> guardSingleResult(source: z<R>): z<R> =
        source.Q { flow ->
            var attempt = 1
            flow.n { throwable ->
                val mapped = errorMapper.mapThrowable(throwable)
                if (mapped is ConflictFallbackError) {
                    retryAfter(attempt++).L()
                } else {
                    z.v(mapped)
                }
            }
        }

    // Replaces any error with its mapped counterpart.
    protected fun guardRetryCompletable(source: b_2): b_2 =
        source.A { throwable ->
            b_2.r(errorMapper.mapThrowable(throwable))
        }
}
