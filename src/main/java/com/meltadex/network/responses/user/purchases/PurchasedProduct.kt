/*
 * Maps a purchased plan from JSON with Gson. Property names differ from the keys: plan_id becomes
 * id and level becomes type.
 */
package com.meltadex.network.responses.user.purchases

import com.google.gson.annotations.SerializedName

class PurchasedProduct(
    @SerializedName("plan_id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("price")
    val price: String,
    @SerializedName("billing_cycle")
    val billingCycle: Int,
    @SerializedName("active")
    val isActive: Boolean,
    @SerializedName("level")
    val type: String,
    @SerializedName("is_trial")
    val isTrial: Boolean
)
