/*
 * Registered or guest user, sent under the as key of both editor-entered events.
 */
package app.analytics

enum class UserType(override val value: String) : ValueProvider {
    REGISTERED("normal-user"),
    GUEST("guest-user")
}
