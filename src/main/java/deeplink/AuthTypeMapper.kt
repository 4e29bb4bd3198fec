package deeplink

import android.net.Uri

/**
 * Maps the authentication_type of a protected-document link to [AuthMethod] and back to the text
 * form the server takes ("password", "phone").
 */
class AuthTypeMapper {

    /** Reads the authentication_type query parameter; "sms" is a phone check too. */
    fun parseAuthType(url: String): AuthMethod {
        val type = Uri.parse(url).getQueryParameter("authentication_type")
        return when (type?.lowercase()) {
            "password" -> AuthMethod.PASSWORD
            "phone", "sms" -> AuthMethod.PHONE
            else -> throw IllegalArgumentException("Unknown authentication type: $type")
        }
    }

    fun authTypeToString(authType: AuthMethod): String = when (authType) {
        AuthMethod.PASSWORD -> "password"
        AuthMethod.PHONE -> "phone"
    }
}
