/*
 * Three navigation targets, each paired with the string value it is identified by.
 */
package app.documentactions

enum class NavigationTarget(
    val value: String,
) {
    FOLDER(value = "folder"),
    PUSH(value = "push"),
    DEEP_LINK(value = "deep-link"),
    ;
}
