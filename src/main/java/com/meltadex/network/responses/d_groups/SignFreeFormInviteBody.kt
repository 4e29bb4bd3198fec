/*
 * Sends the caller's timestamp under client_timestamp when Gson serializes this body.
 */
package com.meltadex.network.responses.d_groups

import com.google.gson.annotations.SerializedName

class SignFreeFormInviteBody(@SerializedName("client_timestamp") val timeStamp: Long)
