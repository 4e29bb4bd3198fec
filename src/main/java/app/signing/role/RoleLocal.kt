/*
 * A document's locally stored role, where only signingOrder can be reassigned.
 */
package app.signing.role

data class RoleLocal(
    val id: String,
    val roleColorIndex: Int,
    val name: String,
    val documentId: String,
    var signingOrder: String,
) {
    companion object
}
