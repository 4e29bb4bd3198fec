/*
 * Adds an isInviteAction flag that is true for exactly the three invite-to-sign sheet actions.
 */
package com.meltadex.app.actions

import app.picker.ActionDescriptor

val ActionDescriptor.isInviteAction: Boolean
    get() {
        return this == SheetAction.INVITE_TO_SIGN
                || this == SheetAction.INVITE_TO_SIGN_NEW
                || this == SheetAction.INVITE_TO_SIGN_SEND
    }
