/*
 * Display states for a field invite, each tied to a drawable resource; UNKNOWN reuses the pending
 * icon.
 */
package selrobex

import com.meltadex.android.R

enum class FieldInviteState(val iconRes: Int) {
    FULFILLED(R.drawable.ic_field_invite_fulfilled),
    PENDING(R.drawable.ic_field_invite_pending),
    DECLINED(R.drawable.ic_field_invite_declined),
    EXPIRED(R.drawable.ic_field_invite_expired),
    PENDING_FOR_ME(R.drawable.ic_field_invite_pending_for_me),
    UNKNOWN(R.drawable.ic_field_invite_pending),
}
