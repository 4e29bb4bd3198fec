/*
 * Wraps a validator id string as an inline value that can be parcelled.
 */
package app.document.element

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class ValidatorId(val value: String) : Parcelable
