/*
 * Gson model of one admin entry read from JSON.
 */
package com.meltadex.network.responses.user

import com.google.gson.annotations.SerializedName

data class Admin(@SerializedName("id") val id: String,
                 @SerializedName("is_secondary") val secondary: Int,
                 @SerializedName("email") val email: String,
                 @SerializedName("billing") val billing: Int,
                 @SerializedName("document_access") val docAccess: Int,
                 @SerializedName("primary") val primary: Boolean)
