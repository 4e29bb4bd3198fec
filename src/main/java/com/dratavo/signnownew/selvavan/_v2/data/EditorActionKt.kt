/*
 * Turns each editor action into the ActionItem a sheet shows, with the item kind set by role: the
 * close actions and the divider get their own item classes, and the rest get a default item.
 */
package com.dratavo.signnownew.selvavan._v2.data

import com.dratavo.signnownew.actions.SheetAction
import pm.ActionItem
import pm.CloseActionItem
import pm.DefaultActionItem
import pm.DividerActionItem

/**
 * Because this when is the function's result over an enum, it must be exhaustive, so a new
 * EditorAction constant will not compile until it gets a branch here.
 */
fun EditorAction.toAction(): ActionItem = when (this) {
    EditorAction.SAVE_DOCUMENT -> DefaultActionItem(SheetAction.SAVE)
    EditorAction.SAVE_DRAFT -> DefaultActionItem(SheetAction.SAVE_DRAFT)
    EditorAction.INVITE_SIGNERS -> DefaultActionItem(SheetAction.INVITE_TO_SIGN)
    EditorAction.MAKE_TEMPLATE -> DefaultActionItem(SheetAction.MAKE_TEMPLATE)
    EditorAction.ERASE_AND_RESTART -> DefaultActionItem(SheetAction.ERASE_AND_RESTART)
    EditorAction.EXIT_KIOSK -> DefaultActionItem(SheetAction.EXIT_KIOSK)
    EditorAction.DECLINE_TO_SIGN -> DefaultActionItem(SheetAction.DECLINE_TO_SIGN)
    EditorAction.CONTINUE_SIGNING -> DefaultActionItem(SheetAction.CONTINUE_SIGNING)
    // Both close entries become CloseActionItem rather than DefaultActionItem.
    EditorAction.CLOSE_DOCUMENT -> CloseActionItem(SheetAction.CLOSE_DOCUMENT)
    EditorAction.CLOSE_TEMPLATE -> CloseActionItem(SheetAction.CLOSE_TEMPLATE)
    EditorAction.DIVIDER -> DividerActionItem(SheetAction.DIVIDER)
    EditorAction.PRINT -> DefaultActionItem(SheetAction.PRINT)
    // The SheetAction names differ from the enum names here and for EMAIL_A_COPY.
    EditorAction.EXPORT_TO_CLOUD -> DefaultActionItem(SheetAction.EXPORT_TO_CLOUDS)
    EditorAction.SHARE -> DefaultActionItem(SheetAction.SHARE)
    EditorAction.EMAIL_A_COPY -> DefaultActionItem(SheetAction.EMAIL_TO_COPY)
}
