/*
 * Two-value enum naming password or phone as an authentication method.
 */
package deeplink

enum class AuthMethod { PASSWORD, PHONE }
