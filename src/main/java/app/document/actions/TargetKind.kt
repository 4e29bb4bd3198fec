/*
 * Kinds of destination a NotificationTarget reports through its type property.
 */
package app.document.actions

enum class TargetKind {
    PUSH, FOLDER, DEEP_LINK
}
