/*
 * Immutable folder record with ids, owner, name, creation time, shared flag and document count.
 */
package app.document8

data class Folder(
  val id: String,
  val parentId: String,
  val ownerUserId: String,
  val name: String,
  val created: Long,
  val isShared: Boolean,
  val documentEntitiesCount: Int
)
