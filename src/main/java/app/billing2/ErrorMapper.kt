/*
 * Replaces any error with a failed Single holding ErrorResult(-1) and the original message.
 */
package app.billing2

import billing.plans.ProductId
import billingerrors.ErrorResult
import io.reactivex.Single

internal object ErrorMapper : (Throwable) -> Single<ProductId> {
    override fun invoke(p1: Throwable): Single<ProductId> =
        Single.error(ErrorResult(-1, p1.message))
}
