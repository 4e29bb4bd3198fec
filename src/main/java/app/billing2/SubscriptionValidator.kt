/*
 * Checks a purchase and the user's subscription status as one Completable that fails with a
 * specific error. When a purchase token is given, its owner relation is checked first. Only after
 * that completes is the subscription status for the user's primary email checked for a hold. Each
 * status is translated by a small private mapper object.
 */
package app.billing2

import app.session2.UserRepository
import app.subscription.SubscriptionNotFoundException as NoSubscriptionException
import app.subscription.SubscriptionRepository
import com.meltadex.api_sn_seats.responses.SubscriptionRelationStatus
import com.meltadex.api_sn_seats.responses.SubscriptionStatus
import io.reactivex.Completable

class SubscriptionValidator(
    private val subscriptionService: SubscriptionRepository,
    private val seatsService: UserRepository,
) {

    fun validateSubscription(purchaseToken: String?): Completable {

        // A null token skips the relation check, which then completes at once.
        val checkPurchaseResult: Completable = purchaseToken?.let {
            subscriptionService.validateSubscriptionRelation(purchaseToken)
                .map { SubscriptionStatusExtractor(it) }
                .flatMapCompletable { SubscriptionErrorMapper(it) }
        } ?: Completable.complete()

        val checkProductHoldResult: Completable = seatsService.observePrimaryEmail()
            .flatMap { subscriptionService.fetchSubscriptionStatus(it) }
            .flatMapCompletable { ProductHoldMapper(it) }

        // andThen runs the hold check only if the relation check completed. A
        // NoSubscriptionException from the hold check counts as success, while errors from the
        // relation check pass through unchanged.
        return checkPurchaseResult
            .andThen(checkProductHoldResult.onErrorResumeNext { ErrorToCompletableMapper(it) })
    }

    private object SubscriptionStatusExtractor {

        operator fun invoke(subscriptionStatus: SubscriptionRelationStatus): String? {
            return subscriptionStatus.status
        }
    }

    private object SubscriptionErrorMapper {
        /**
         * Only the two listed status strings fail; any other value, including null, completes.
         */
        operator fun invoke(status: String?): Completable {
            return when (status) {
                "SUBSCRIPTION_RELATED_TO_ANOTHER_USER" -> {
                    Completable.error(SubscriptionRelatedToAnotherUserException())
                }
                "SUBSCRIPTION_NOT_FOUND" -> {
                    Completable.error(SubscriptionNotFoundException())
                }
                else -> Completable.complete()
            }
        }
    }

    /**
     * Error mapper used to map to [SubscriptionHoldException]
     * */
    private object ProductHoldMapper {
        /**
         * A null status, or any status other than hold, completes. A hold fails with the product
         * id and a fixed package name.
         */
        operator fun invoke(status: SubscriptionStatus): Completable {
            return when {
                status.status == null -> Completable.complete()
                status.status == "hold" -> Completable.error(
                    SubscriptionHoldException(
                        status.productId,
                        "com.meltadex.android",
                    ),
                )
                else -> Completable.complete()
            }
        }
    }

    private object ErrorToCompletableMapper {
        operator fun invoke(e: Throwable): Completable {
            return if (e is NoSubscriptionException) {
                Completable.complete()
            } else {
                Completable.error(e)
            }
        }
    }
}
