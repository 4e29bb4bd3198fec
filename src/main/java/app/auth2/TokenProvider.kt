/*
 * Declares a contract for reading a token directly, which may be null.
 */
package app.auth2

interface TokenProvider {
    val token: String?
}
