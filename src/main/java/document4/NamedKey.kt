/*
 * Sealed set of keys, each object carrying a fixed string name.
 */
package document4

sealed class NamedKey(val name: String) {
    data object DocumentName : NamedKey("document-name")
    data object InviterEmail : NamedKey("inviter-email")
}
