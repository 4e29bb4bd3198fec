/*
 * Parses a purchase JSON string into a ProcessPaymentBody with Gson and forwards it to
 * SubscriptionApi, adapting HTTP errors separately for each call. The check call turns a not-found
 * HTTP error into a normal SUBSCRIPTION_NOT_FOUND status. The status call turns HTTP 400 into
 * SubscriptionNotFoundException. The add call passes errors through unchanged.
 */
package app.subscription

import com.google.gson.Gson
import com.meltadex.api_sn_seats.model.ProcessPaymentBody
import com.meltadex.api_sn_seats.model.SubscriptionStatusRequestBody
import com.meltadex.api_sn_seats.responses.SubscriptionRelationStatus
import com.meltadex.api_sn_seats.responses.SubscriptionStatus
import io.reactivex.Single
import io.reactivex.SingleSource
import okhttp3.ResponseBody
import retrofit2.HttpException

class SubscriptionRepository(
    private val api: SubscriptionApi,
    private val gson: Gson,
) {

    fun validateSubscriptionRelation(purchase: String): Single<SubscriptionRelationStatus> {
        // Parsing happens when the method is called, not on subscription, so malformed JSON makes
        // Gson throw here rather than producing a Single error.
        val body = gson.fromJson(purchase, ProcessPaymentBody::class.java)

        return api.checkSubscription(body).onErrorResumeNext(NotFoundErrorMapper)
    }

    /**
     * As with validation, the body is parsed eagerly before any request is built.
     */
    fun addPurchase(purchase: String): Single<ResponseBody> =
        gson.fromJson(purchase, ProcessPaymentBody::class.java).let { body ->
            api.addSubscription(body)
        }

    fun fetchSubscriptionStatus(redirectUrl: String): Single<SubscriptionStatus> =
        api.getSubscriptionStatus(SubscriptionStatusRequestBody(redirectUrl)).onErrorResumeNext(BadRequestErrorMapper)

    private object NotFoundErrorMapper : (Throwable) -> SingleSource<out SubscriptionRelationStatus> {
        override fun invoke(it: Throwable): SingleSource<out SubscriptionRelationStatus> = handleSubscriptionError(it)
    }

    private object BadRequestErrorMapper : (Throwable) -> SingleSource<out SubscriptionStatus> {

        override fun invoke(throwable: Throwable): SingleSource<out SubscriptionStatus> {
            // Example: an HTTP 400 becomes SubscriptionNotFoundException, while a 500 or a
            // non-HTTP error such as an IOException is re-emitted unchanged.
            return if (throwable is HttpException && throwable.code() == 400) {
                Single.error(SubscriptionNotFoundException())
            } else {
                Single.error(throwable)
            }
        }
    }

    companion object {

        private fun handleSubscriptionError(
            throwable: Throwable,
        ): SingleSource<out SubscriptionRelationStatus> {
            if (throwable is HttpException) {
                // Either the HTTP reason phrase is exactly SUBSCRIPTION_NOT_FOUND or the code is
                // 404; a 404 thus becomes a successful status, while a 403 with another phrase
                // stays an error.
                if (throwable.message() == "SUBSCRIPTION_NOT_FOUND" || throwable.code() == 404) {
                    return Single.just(
                        SubscriptionRelationStatus("SUBSCRIPTION_NOT_FOUND"),
                    )
                }
            }
            return Single.error(throwable)
        }
    }
}
