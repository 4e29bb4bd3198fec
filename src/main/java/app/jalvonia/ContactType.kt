/*
 * Enumerates three contact kinds: email, phone, and a catch-all other.
 */
package app.jalvonia

enum class ContactType {
    EMAIL, PHONE, OTHER
}
