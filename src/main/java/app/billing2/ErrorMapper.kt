package app.billing2

import billing.plans.ProductId
import errors.ErrorResult

/**
 * Turns any failure from acknowledging or reloading into an ErrorResult failure, so callers get
 * one error type instead of the raw throwable.
 */
internal object ErrorMapper : (Throwable) -> f90.z<ProductId> {
    override fun invoke(p1: Throwable): f90.z<ProductId> =
        f90.z.v(ErrorResult(p1))
}
