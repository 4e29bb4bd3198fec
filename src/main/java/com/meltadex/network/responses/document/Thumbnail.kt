/*
 * Carries small, medium and large thumbnail strings; @Parcelize generates Parcelable support.
 */
package com.meltadex.network.responses.document

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Thumbnail(
    val small: String,
    val medium: String,
    val large: String
) : Parcelable
