/*
 * A JSON body that sends the password under "password". The property is private, so other code
 * cannot read it back.
 */
package com.meltadex.network.body.account_delete

import com.google.gson.annotations.SerializedName

data class ValidatePasswordBody(
    @SerializedName("password") private val password: String
)
