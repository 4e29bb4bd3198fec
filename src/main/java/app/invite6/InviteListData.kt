/*
 * Bundles invite items with a folder id, with data-class equality and copy.
 */
package app.invite6

data class InviteListData(
    val inviteItems: List<InviteItem>,
    val folderId: String
)
