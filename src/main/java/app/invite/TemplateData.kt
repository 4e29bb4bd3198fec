/*
 * Parcelable wrapper around a single string template value.
 */
package app.invite

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class TemplateData(val value: String) : Parcelable
