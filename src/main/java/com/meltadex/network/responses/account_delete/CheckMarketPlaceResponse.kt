/*
 * Wraps a nullable MarketPlaceData read from the JSON key data.
 */
package com.meltadex.network.responses.account_delete

import com.google.gson.annotations.SerializedName

data class CheckMarketPlaceResponse(
    @SerializedName("data")
    val data: MarketPlaceData?
)
