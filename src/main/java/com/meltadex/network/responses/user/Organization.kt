/*
 * Gson model of one organization, with is_admin and is_superadmin held as separate Booleans.
 */
package com.meltadex.network.responses.user

import com.google.gson.annotations.SerializedName

data class Organization(@SerializedName("id") val id: String,
                        @SerializedName("name") val name: String,
                        @SerializedName("deleted") val deleted: String,
                        @SerializedName("created") val created: String,
                        @SerializedName("updated") val updated: String,
                        @SerializedName("is_admin") val isAdmin: Boolean,
                        @SerializedName("is_superadmin") val isSuperAdmin: Boolean)
