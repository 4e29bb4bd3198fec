/*
 * Enumerates the kinds of entry an action list can hold; ArchiveActionProvider lists DIVIDER as an
 * item between DELETE and RENAME.
 */
package actions

enum class ActionType {
    VIEW_DOCUMENT,
    EDIT_DOCUMENT,
    SIGN_DOCUMENT,
    SIGN_TEMPLATE,
    INVITE_TO_SIGN,
    EMAIL_TO_COPY,
    SHARE,
    DOWNLOAD,
    PRINT,
    DELETE,
    EXPORT_TO_CLOUDS,
    SIGNING_LINK,
    ARCHIVE,
    MAKE_TEMPLATE,
    RENAME,
    MOVE,
    DUPLICATE,
    INVITES,
    KIOSK,
    UN_ARCHIVE,
    RESTORE_TO,
    DELETE_PERMANENTLY,
    DIVIDER,
    DOCUMENT_DETAILS
}
