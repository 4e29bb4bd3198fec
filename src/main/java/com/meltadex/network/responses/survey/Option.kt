/*
 * Maps a survey option from JSON via Gson and derives its role: with no nextQuestionId it is a
 * radio, checkbox or text answer, while a radiobutton type with a nextQuestionId links to another
 * question.
 */
package com.meltadex.network.responses.survey

import com.google.gson.annotations.SerializedName

data class Option(
    val id: String?,
    val name: String?,
    @SerializedName("next_question_id")
    val nextQuestionId: String?,
    @SerializedName("option_type")
    val optionType: String?,
    @SerializedName("sort_order")
    val sortOrder: Int?
) {
    val isAnswerOption: Boolean
        get() = nextQuestionId == null && optionType == OptionBase.OPTION_TYPE_RADIOBUTTON

    val isAnswerOptionCheckbox: Boolean
        get() = nextQuestionId == null && optionType == OptionBase.OPTION_TYPE_CHECKBOX

    val isAnswerOptionText: Boolean
        get() = nextQuestionId == null && optionType == OptionBase.OPTION_TYPE_TEXT

    /**
     * A checkbox or text option that has a nextQuestionId matches none of these four flags.
     */
    val isQuestion: Boolean
        get() = nextQuestionId != null && optionType == OptionBase.OPTION_TYPE_RADIOBUTTON
}
