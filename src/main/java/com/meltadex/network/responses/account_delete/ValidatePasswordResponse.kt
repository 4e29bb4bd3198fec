/*
 * Gson maps the JSON "valid" boolean onto isValid.
 */
package com.meltadex.network.responses.account_delete

import com.google.gson.annotations.SerializedName

data class ValidatePasswordResponse(
    @SerializedName("valid")
    val isValid: Boolean
)
