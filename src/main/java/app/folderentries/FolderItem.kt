/*
 * Immutable folder record holding its parent link, owner, creation time, document count and
 * optional team details.
 */
package app.folderentries

data class FolderItem(
      val id: String,
      val parentId: String,
      val userId: String,
      val name: String,
      val created: Long,
      val documentsCount: Int,
      val teamId: String?,
      val teamName: String?,
)
