/*
 * Wraps the list of AnswerBody entries under the JSON key data.
 */
package com.meltadex.network.body.survey

import com.google.gson.annotations.SerializedName

data class SurveyAnswersBody(
    @SerializedName("data")
    val data: List<AnswerBody>
)
