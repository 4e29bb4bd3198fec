package com.meltadex.network.responses.document.fields

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The ways a signer may fill in a signature field: draw it, type it or upload an image.
 */
@Parcelize
enum class SignFillingMode : Parcelable {
    @SerializedName("drawing")
    DRAWING,

    @SerializedName("typing")
    TYPING,

    @SerializedName("uploading")
    UPLOADING
}
