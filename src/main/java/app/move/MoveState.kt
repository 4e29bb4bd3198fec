/*
 * Result of a move: success with the target folder id, or error.
 */
package app.move

sealed class MoveState {

    data class Success(val destinationFolderId: String) : MoveState()

    object ErrorState: MoveState()
}
