/*
 * Carries a pending group invite as Gson maps it from snake_case JSON. Every field is nullable, so
 * a missing key leaves null in place. Unlike Action and DocumentForSingleGroup, it does not
 * implement Parcelable.
 */
package com.meltadex.network.responses.d_groups

import com.google.gson.annotations.SerializedName
import com.meltadex.network.responses.document.Thumbnail

data class DocumentGroupPendingInvite(
    @SerializedName("access_token")
    val accessToken: String?,
    @SerializedName("action")
    val action: String?,
    @SerializedName("document_id")
    val documentId: String?,
    @SerializedName("document_name")
    val documentName: String?,
    @SerializedName("inviter_email")
    val inviterEmail: String?,
    @SerializedName("link")
    val link: String?,
    @SerializedName("redirect_uri")
    val redirectUri: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("thumbnail")
    val thumbnail: Thumbnail?
)
