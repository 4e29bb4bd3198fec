/*
 * Decides whether a single string value is permitted.
 */
package app.guard

interface AccessPolicy {
    fun isAllowed(value: String): Boolean
}
