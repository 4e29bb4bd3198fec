/*
 * Commands carried by deep links that switch environment, log in with credentials, or log out.
 */
package deeplink

sealed class AuthCommand : DeepLinkData() {
    data class Env(val type: Environment2): AuthCommand()

    data class LogIn(val email: String, val password: String) : AuthCommand()

    data object LogOut : AuthCommand()
}
