/*
 * Parcelable survey question that carries the OptionBase fields plus the id of the question that
 * follows.
 */
package com.meltadex.network.responses.survey

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Question(
    override val id: String?,
    override val name: String?,
    override val sortOrder: Int?,
    val nextQuestionId: String?
) : Parcelable, OptionBase
