/*
 * Locally stored folder record; teamId, teamName and availableOffline may be null.
 */
package app.folders

data class FolderLocalV2(
    val id: String,
    val created: Long,
    val name: String,
    val userId: String,
    val parentId: String,
    val teamId: String?,
    val teamName: String?,
    val availableOffline: Boolean?
) {
    companion object
}
