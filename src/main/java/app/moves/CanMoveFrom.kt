/*
 * Wraps the list of folder types that CanMoveMapper reports as move sources.
 */
package app.moves

import app.documents4.FolderType

data class CanMoveFrom(
    val list: List<FolderType>
)
