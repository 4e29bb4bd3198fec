/*
 * Token scopes, each paired with the exact scope string that AccessToken compares against.
 */
package com.meltadex.network.responses

enum class TokenScope(
    val serverValue: String
) {

    DEFAULT(serverValue = "*"),
    DEEP_LINK(serverValue = "deep_link"),
    SUPPORT(serverValue = "support"),
    SSO(serverValue = "sso")

}
