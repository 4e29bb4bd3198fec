/*
 * An immutable subfolder record that, as a data class, compares equal when all seven fields match.
 */
package mz

data class LocalSubfolder(
    val id: String,
    val ownerUserId: String,
    val parentId: String,
    val name: String,
    val created: Long,
    val isShared: Boolean,
    val docCount: Int
)
