/*
 * Converts the action library's ActionItem list into the action sheet's SheetAction2 entries. Each
 * item's type is mapped to a SheetAction constant, or dropped. The item's flags then choose the
 * entry class, and the item's isVisible becomes the entry's enabled state.
 */
package app.documents5

import actions.ActionItem
import actions.ActionType
import app.picker.AlertAction
import app.picker.ComingSoonAction
import app.picker.DefaultAction
import app.picker.DividerAction
import app.picker.SheetAction2
import com.meltadex.app.actions.SheetAction
import flags.SimplifyInvitesChoiceFlag

class SheetActionMapper {

    /**
     * Returns null for types that have no sheet entry, and map then omits that item.
     */
    private fun toSheetAction(item: ActionItem) : SheetAction2? {

        // This when has no else branch, so it must name every ActionType; adding a type requires a
        // branch here.
        val action = when (item.getType()) {
            // DOCUMENT_DETAILS yields null, which the elvis below turns into an early null return.
            ActionType.DOCUMENT_DETAILS -> null
            ActionType.DIVIDER -> SheetAction.DIVIDER
            ActionType.VIEW_DOCUMENT -> SheetAction.VIEW_DOCUMENT
            ActionType.EDIT_DOCUMENT -> SheetAction.OPEN_IN_EDITOR
            ActionType.SIGN_DOCUMENT -> SheetAction.SIGN_DOCUMENT
            ActionType.SIGNING_LINK -> SheetAction.SIGNING_LINK
            // The flag picks between the two invite constants: enabled gives INVITE_TO_SIGN,
            // disabled gives INVITE_TO_SIGN_NEW.
            ActionType.INVITE_TO_SIGN -> if (SimplifyInvitesChoiceFlag.isEnabled()) SheetAction.INVITE_TO_SIGN else SheetAction.INVITE_TO_SIGN_NEW
            ActionType.EMAIL_TO_COPY -> SheetAction.EMAIL_TO_COPY
            ActionType.SHARE -> SheetAction.SHARE
            ActionType.DOWNLOAD -> SheetAction.DOWNLOAD
            ActionType.PRINT -> SheetAction.PRINT
            ActionType.EXPORT_TO_CLOUDS -> SheetAction.EXPORT_TO_CLOUDS
            ActionType.SIGN_TEMPLATE -> SheetAction.SIGN_TEMPLATE
            ActionType.MOVE -> SheetAction.MOVE
            ActionType.ARCHIVE -> SheetAction.ARCHIVE
            ActionType.RESTORE_TO -> SheetAction.RESTORE_TO
            ActionType.DUPLICATE -> SheetAction.DUPLICATE
            ActionType.MAKE_TEMPLATE -> SheetAction.MAKE_TEMPLATE
            ActionType.KIOSK -> SheetAction.KIOSK_MODE
            ActionType.UN_ARCHIVE -> SheetAction.UN_ARCHIVE
            ActionType.DELETE -> SheetAction.DELETE
            ActionType.DELETE_PERMANENTLY -> SheetAction.DELETE_PERMANENTLY
            ActionType.RENAME -> SheetAction.RENAME
            ActionType.INVITES -> SheetAction.INVITES
        } ?: return null

        // The first match wins. A divider ignores all flags, and a selectable item becomes an
        // AlertAction even when it is also shareable. For example, a shareable EDIT_DOCUMENT that
        // is not selectable becomes ComingSoonAction(OPEN_IN_EDITOR).
        return when {
            action == SheetAction.DIVIDER -> DividerAction(action = action)
            item.isSelectable() -> AlertAction(action = action, isEnabled = item.isVisible())
            item.isShareable() -> ComingSoonAction(action = action, isEnabled = item.isVisible())
            else -> DefaultAction(action = action, isEnabled = item.isVisible())
        }
    }

    /**
     * Keeps input order and drops items whose type maps to null, so the output can be shorter than
     * the input.
     */
    fun map(list: List<ActionItem>): List<SheetAction2> = list.mapNotNull {
        toSheetAction(it)
    }
}
