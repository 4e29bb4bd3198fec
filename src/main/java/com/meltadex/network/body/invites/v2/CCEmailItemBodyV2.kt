package com.meltadex.network.body.invites.v2

data class CCEmailItemBodyV2(
    var step: Int,
    var name: String = "",
    var email: String = ""
) {
    // Returns a copy with the step shifted by one.
    fun mapToBody(): CCEmailItemBodyV2 {
        // Shifts the step up by one, so step 0 is sent as 1; calling it twice adds two. The
        // original is left unchanged.
        return this.copy(step = step.plus(1))
    }
}
