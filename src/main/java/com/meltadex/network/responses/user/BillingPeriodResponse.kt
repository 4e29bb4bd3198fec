/*
 * Gson model of one billing period with both date strings and timestamps.
 */
package com.meltadex.network.responses.user

import com.google.gson.annotations.SerializedName

data class BillingPeriodResponse(@SerializedName("start_date") val startDate: String,
                                 @SerializedName("end_date") val endDate: String,
                                 @SerializedName("start_timestamp") val startTimestamp: Long,
                                 @SerializedName("end_timestamp") val endTimestamp: Long,
)
