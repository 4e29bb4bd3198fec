/*
 * Wraps the list of folder types that CanMoveMapper offers as move targets.
 */
package app.moves

import app.documents4.FolderType

data class CanMoveTo(
    val list: List<FolderType>
)
