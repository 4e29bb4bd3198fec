/*
 * Returns a constant two-entry list: restore-to and permanent delete.
 */
package actions

class TrashActionProvider {
    fun trashActions(): List<ActionItem> = listOf(
        ActionItem(ActionType.RESTORE_TO, true, false),
        ActionItem(ActionType.DELETE_PERMANENTLY, true, false, true),
    )
}
