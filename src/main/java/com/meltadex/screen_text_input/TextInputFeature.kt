/*
 * Parcelable settings passed to the text input screen as an intent list. Each one is either regex
 * validation with an optional description, error text and contact type, or fixed suggestions.
 */
package com.meltadex.screen_text_input

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.jalvonia.ContactType

sealed class TextInputFeature : Parcelable {

    @Parcelize
    data class Validation(
        val regExp: String,
        val description: String? = null,
        val errorMsg: String? = null,
        val type: ContactType = ContactType.OTHER
    ) : TextInputFeature()

    @Parcelize
    data class OptionsPopup(
        val options: List<String>
    ) : TextInputFeature()
}
