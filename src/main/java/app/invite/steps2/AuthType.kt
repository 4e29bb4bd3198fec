/*
 * Authentication methods, each mapped to its lowercase string value.
 */
package app.invite.steps2

import java.io.Serializable

enum class AuthType(val value: String): Serializable {
    PASSWORD("password"),
    SMS("sms"),
    PHONE("phone")
}
