package auth

import com.meltadex.network.body.auth.AuthProvider

/**
 * How the user signed in or registered: with email and password or with a social provider.
 */
sealed class AuthMethod {
    data object Credentials : AuthMethod()
    data object GoogleProvider : AuthMethod()
    data object FacebookProvider : AuthMethod()
    data object MicrosoftProvider : AuthMethod()
}

/**
 * The sign-in method of a social provider.
 */
fun AuthProvider.toAuthMethod(): AuthMethod = when (this) {
    AuthProvider.FACEBOOK -> AuthMethod.FacebookProvider
    AuthProvider.GOOGLE -> AuthMethod.GoogleProvider
    AuthProvider.MICROSOFT -> AuthMethod.MicrosoftProvider
}
