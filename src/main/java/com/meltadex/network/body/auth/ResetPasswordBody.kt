/*
 * Password reset payload pairing the confirmation code with the new password.
 */
package com.meltadex.network.body.auth

import com.google.gson.annotations.SerializedName

data class ResetPasswordBody(
    @SerializedName("confirm_code") val code: String,
    @SerializedName("password") val password: String
)
