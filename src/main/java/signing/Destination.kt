/*
 * Declares two fixed destinations, ACCOUNT and EDITOR, as enum constants.
 */
package signing

enum class Destination {
    ACCOUNT, EDITOR
}
