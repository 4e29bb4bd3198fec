/*
 * User update body whose fields all default to null; newPassword serializes as password and
 * currentPassword as old_password.
 */
package com.meltadex.network.body.user

import com.google.gson.annotations.SerializedName

data class UserInfoBody(
    @SerializedName("first_name")
    val firstName: String? = null,

    @SerializedName("last_name")
    val lastName: String? = null,

    @SerializedName("password")
    val newPassword: String? = null,

    @SerializedName("old_password")
    val currentPassword: String? = null
)
