/*
 * Gson envelope whose nullable data field holds the survey's top-level list.
 */
package com.meltadex.network.responses.survey

import com.google.gson.annotations.SerializedName

data class SurveyResponse(
    @SerializedName("data")
    val data: List<com.meltadex.network.responses.survey.Data>?
)
