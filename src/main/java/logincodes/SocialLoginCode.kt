package logincodes

import java.io.Serializable

/**
 * Which provider SocialAuthActivity signs in with, and what that provider needs; passed to the
 * screen as a Serializable extra.
 */
sealed class SocialLoginCode : Serializable {
    /** Google sign-in for the server client id, asking for the given extra scopes. */
    data class Google(val clientId: String, val scopes: List<String>) : SocialLoginCode()

    /** Facebook login with the app's Facebook settings. */
    data object Facebook : SocialLoginCode()

    /** Microsoft sign-in with the MSAL configuration in the raw resource configResId. */
    data class Microsoft(val configResId: Int, val scopes: List<String>) : SocialLoginCode()
}
