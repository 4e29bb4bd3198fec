/*
 * Holds one menu action's type and flags, read back through getters; copy rebuilds the item with
 * only the shareable flag replaced.
 */
package actions

class ActionItem(
    private val type: ActionType,
    private val selectable: Boolean,
    private val enabled: Boolean,
    private val visible: Boolean = false,
    private val shareable: Boolean = false
) {
    fun getType(): ActionType {
        return type
    }

    fun isSelectable(): Boolean {
        return visible
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    fun isVisible(): Boolean {
        return selectable
    }

    fun isShareable(): Boolean {
        return shareable
    }

    /**
     * Type and the other three constructor flags carry over unchanged.
     */
    fun copy(isShareable: Boolean): ActionItem = ActionItem(type, selectable, enabled, visible, isShareable)
}
