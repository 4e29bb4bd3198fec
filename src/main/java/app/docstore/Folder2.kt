/*
 * Holds one folder's metadata, including parent, owner, creation value and document count, with a
 * hand-written toString that lists all seven fields.
 */
package app.docstore

public data class Folder2(
  public val id: String,
  public val parentId: String,
  public val ownerUserId: String,
  public val name: String,
  public val created: Long,
  public val isShared: Boolean,
  public val docCount: Long,
) {
  override fun toString(): String =
      "Folder(id=" + id + ", parentId=" + parentId + ", ownerUserId=" + ownerUserId + ", name=" + name +
          ", created=" + created + ", isShared=" + isShared + ", docCount=" + docCount + ")"
}
