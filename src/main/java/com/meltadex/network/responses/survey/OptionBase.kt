/*
 * Shared contract for parcelable survey items, with the option-type strings that Option compares
 * its optionType against.
 */
package com.meltadex.network.responses.survey

import android.os.Parcelable

interface OptionBase : Parcelable, FeedbackItem {
    companion object {
        const val OPTION_TYPE_RADIOBUTTON = "radiobutton"
        const val OPTION_TYPE_CHECKBOX = "checkbox"
        const val OPTION_TYPE_TEXT = "textarea"
    }

    val id: String?
    val name: String?
    val sortOrder: Int?
}
