/*
 * Gson unwraps the JSON "data" object into Versions: minimum and recommended version codes, plus a
 * list of excluded codes.
 */
package com.meltadex.network.responses.app_updates

import com.google.gson.annotations.SerializedName

data class AvailableVersionsResponse(
    @SerializedName("data")
    val data: Versions
) {

    data class Versions(
        @SerializedName("min_code_version")
        val minVersionCode: Int,
        @SerializedName("recommended_code_version")
        val recommendedVersionCode: Int,
        @SerializedName("excluded_code_versions")
        val excludedVersionCode: List<Int>
    )
}
