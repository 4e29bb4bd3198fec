/*
 * Retrofit declarations for the Android in-app purchase endpoints. Each one is a POST that sends
 * its argument as the request body and returns a Single that emits the parsed response.
 */
package app.subscription

import com.meltadex.api_sn_seats.model.ProcessPaymentBody
import com.meltadex.api_sn_seats.model.SubscriptionStatusRequestBody
import com.meltadex.api_sn_seats.responses.SubscriptionRelationStatus
import com.meltadex.api_sn_seats.responses.SubscriptionStatus
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

interface SubscriptionApi {

    @POST("in-app-purchases/android/check")
    fun checkSubscription(
        @Body body: ProcessPaymentBody
    ): Single<SubscriptionRelationStatus>

    /**
     * Returns the raw ResponseBody, so callers receive the response unparsed.
     */
    @POST("in-app-purchases/android/add")
    fun addSubscription(
        @Body body: ProcessPaymentBody
    ): Single<ResponseBody>

    @POST("in-app-purchases/android/subscription")
    fun getSubscriptionStatus(
        @Body body: SubscriptionStatusRequestBody
    ): Single<SubscriptionStatus>
}
