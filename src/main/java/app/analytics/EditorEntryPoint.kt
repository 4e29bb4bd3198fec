/*
 * Editor entry points, each paired with the lowercase string it exposes as value; onEditorOpen
 * takes one.
 */
package app.analytics

enum class EditorEntryPoint(override val value: String): ValueProvider {
    FOR_MYSELF("for_myself"),
    FOR_OTHERS("for_others"),
    BY_FIELD_INVITE("field_invite"),
    AS_KIOSK("kiosk"),
    AS_TEMPLATE("template"),
    FROM_TEAMS("teams"),
    AS_MDG("mdg"),
    IN_PERSON_SIGNING("in_person_signing"),
    AS_GUEST("guest_user")
}
