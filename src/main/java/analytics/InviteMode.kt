/*
 * Lists the two invite modes, each exposing its string value through ValueHolder.
 */
package analytics

import app.events.ValueHolder

enum class InviteMode(
    override val value: String
) : ValueHolder {

    FREE_FORM("free-form"),
    FIELD_INVITE("field-invite")
}
