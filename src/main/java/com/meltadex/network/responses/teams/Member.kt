/*
 * Team member record that Gson reads from snake_case keys and that Android components pass along
 * as a Parcelable.
 */
package com.meltadex.network.responses.teams

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the CREATOR that this lint check expects.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class Member(
    val id: String,
    val emails: List<String>,
    val role: String,
    val status: String,
    val primary: Boolean,
    val billing: Int,
    @SerializedName("document_access")
    val docsAccess: Int,
    @SerializedName("can_admin_view")
    val adminView: Boolean
) : Parcelable
