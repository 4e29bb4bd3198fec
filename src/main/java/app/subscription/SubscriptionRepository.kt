package app.subscription

import com.google.gson.Gson
import com.meltadex.api_sn_seats.model.ProcessPaymentBody
import com.meltadex.api_sn_seats.model.SubscriptionStatusRequestBody
import com.meltadex.api_sn_seats.responses.SubscriptionRelationStatus
import com.meltadex.api_sn_seats.responses.SubscriptionStatus
import ec0.e0
import f90.d0
import f90.z
import retrofit2.HttpException

class SubscriptionRepository(
    private val api: SubscriptionApi,
    private val gson: Gson,
) {

    /**
     * The purchase string must be JSON matching ProcessPaymentBody; malformed input throws from
     * Gson before any request is made.
     */
    fun validateSubscriptionRelation(purchase: String): z<SubscriptionRelationStatus> {
        val body = gson.fromJson(purchase, ProcessPaymentBody::class.java)

        // A not-found error from the check call becomes a normal status value instead of an error.
        return api.checkSubscription(body).N(NotFoundErrorMapper)
    }

    fun addPurchase(purchase: String): z<e0> =
        gson.fromJson(purchase, ProcessPaymentBody::class.java).let { body ->
            api.addSubscription(body)
        }

    /**
     * Unlike the check call, here only a 400 is treated as "not found", and it stays an error.
     */
    fun fetchSubscriptionStatus(redirectUrl: String): z<SubscriptionStatus> =
        api.getSubscriptionStatus(SubscriptionStatusRequestBody(redirectUrl)).N(BadRequestErrorMapper)

    private object NotFoundErrorMapper : (Throwable) -> d0<out SubscriptionRelationStatus> {
        override fun invoke(it: Throwable): d0<out SubscriptionRelationStatus> = handleSubscriptionError(it)
    }

    private object BadRequestErrorMapper : (Throwable) -> d0<out SubscriptionStatus> {

        override fun invoke(throwable: Throwable): d0<out SubscriptionStatus> {
            // Only HTTP 400 is rewrapped; every other failure passes through unchanged.
            return if (throwable is HttpException && throwable.a() == 400) {
                z.v(SubscriptionNotFoundException())
            } else {
                z.v(throwable)
            }
        }
    }

    companion object {

        private fun handleSubscriptionError(
            throwable: Throwable,
        ): d0<out SubscriptionRelationStatus> {
            if (throwable is HttpException) {
                // Matches either the status message text or a 404 code, so a 404 with any message
                // also counts.
                if (throwable.c() == "SUBSCRIPTION_NOT_FOUND" || throwable.a() == 404) {
                    // Emits a success carrying the marker status, so callers must inspect the
                    // value rather than catch an error.
                    return z.F(
                        SubscriptionRelationStatus("SUBSCRIPTION_NOT_FOUND"),
                    )
                }
            }
            return z.v(throwable)
        }
    }
}
