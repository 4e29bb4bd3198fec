package app.subscription

import com.meltadex.api_sn_seats.model.ProcessPaymentBody
import com.meltadex.api_sn_seats.model.SubscriptionStatusRequestBody
import com.meltadex.api_sn_seats.responses.SubscriptionRelationStatus
import com.meltadex.api_sn_seats.responses.SubscriptionStatus
import ec0.e0
import f90.z
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * All three calls POST a JSON body and return a single response; relative paths resolve against
 * the client's base URL.
 */
interface SubscriptionApi {

    @POST("in-app-purchases/android/check")
    fun checkSubscription(
        @Body body: ProcessPaymentBody
    ): z<SubscriptionRelationStatus>

    /**
     * The response body is returned raw, with no mapping to a model.
     */
    @POST("in-app-purchases/android/add")
    fun addSubscription(
        @Body body: ProcessPaymentBody
    ): z<e0>

    @POST("in-app-purchases/android/subscription")
    fun getSubscriptionStatus(
        @Body body: SubscriptionStatusRequestBody
    ): z<SubscriptionStatus>
}
