/*
 * Names the entries that an editor's done and back menus can hold.
 */
package com.dratavo.signnownew.selvavan._v2.data

enum class EditorAction {
    SAVE_DOCUMENT,
    SAVE_DRAFT,
    INVITE_SIGNERS,
    MAKE_TEMPLATE,
    EMAIL_A_COPY,
    SHARE,
    PRINT,
    EXPORT_TO_CLOUD,
    CONTINUE_SIGNING,
    ERASE_AND_RESTART,
    EXIT_KIOSK,
    DECLINE_TO_SIGN,
    CLOSE_DOCUMENT,
    CLOSE_TEMPLATE,
    /**
     * Maps to a separator item, not a command.
     */
    DIVIDER,
}
