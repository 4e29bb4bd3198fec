package com.meltadex.api_sn_seats.responses

import com.google.gson.annotations.SerializedName

/**
 * How a purchase relates to the signed-in user; [status] is null when all is well, else a code
 * such as SUBSCRIPTION_NOT_FOUND or SUBSCRIPTION_RELATED_TO_ANOTHER_USER.
 */
class SubscriptionRelationStatus(
    @SerializedName("status")
    val status: String?
)
