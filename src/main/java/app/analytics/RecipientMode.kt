/*
 * Recipient modes passed, possibly null, as mode of both editor-entered events.
 */
package app.analytics

enum class RecipientMode(override val value: String) : ValueProvider {
    MYSELF("in-editor-myself"),
    MYSELF_AND_OTHERS("in-editor-myself-and-others"),
    IN_PERSON_SIGNING("in-person"),
    INVITE_SIGNING(" by-invite"),
    IN_KIOSK("in-kiosk")
}
