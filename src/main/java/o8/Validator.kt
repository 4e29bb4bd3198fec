package o8

import android.os.Parcelable
import app.validator.DateFormatData
import kotlinx.parcelize.Parcelize

/**
 * A text field's validator as the date input screen receives it: its id and, for date and time
 * validators, the format a value must have (null for the others).
 */
@Parcelize
data class Validator(
    val id: String,
    val format: DateFormatData?
) : Parcelable
