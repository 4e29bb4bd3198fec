/*
 * One survey answer: answer serializes as data and id as option_id, both nullable.
 */
package com.meltadex.network.body.survey

import com.google.gson.annotations.SerializedName

data class AnswerBody(
    @SerializedName("data")
    val answer: String?,

    @SerializedName("option_id")
    val id: String?
)
