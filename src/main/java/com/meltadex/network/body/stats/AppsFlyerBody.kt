/*
 * Stats body that maps its Kotlin names to snake_case JSON keys; only the AppsFlyer id is
 * non-null.
 */
package com.meltadex.network.body.stats

import com.google.gson.annotations.SerializedName

data class AppsFlyerBody(
    @SerializedName("appsflyer_id")
    val flyerId: String,

    @SerializedName("advertising_id")
    val advertisingId: String?,

    @SerializedName("app_version_name")
    val appVersionName: String?
)
