/*
 * Invite targets for onEditorOpened's invite-mode, implementing ValueHolder from app.events.
 */
package app.analytics

import app.events.ValueHolder

enum class InviteTarget(override val value: String) : ValueHolder {
    MYSELF("myself"),
    OTHERS("others")
}
