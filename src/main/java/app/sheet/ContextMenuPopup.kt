/*
 * Shows a PopupMenu anchored to a view, built from EditorAction items, and reports the chosen
 * action to a SheetActionListener. Items are split at divider actions into groups, each becoming a
 * menu group, and an item with a sub group becomes a submenu. Each menu item's id is the hash code
 * of its action title. A click turns that id back into a DefaultAction by searching the
 * SheetAction and CloudProvider entries. The dismiss listener runs only when the popup closes
 * without a selection.
 */
package app.sheet

import android.content.Context
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.MenuCompat
import app.editor.sheet.EditorAction
import app.navigation.resolve
import app.picker.DefaultAction
import app.picker.SheetAction2
import app.transfer.CloudProvider
import app.util2.getThemeColorStateList
import com.appsflyer.R
import com.meltadex.app.actions.SheetAction

/**
 * Popup widget that displays a list of actions.
 * Anchored to the view that was pressed.
 */
internal class ContextMenuPopup(
    private val context: Context,
    view: View,
) : PopupMenu(context, view), PopupMenu.OnMenuItemClickListener, PopupMenu.OnDismissListener {

    /**
     * Receives the selected action; the show factory sets it before the popup appears.
     */
    private var actionListener: SheetActionListener? = null

    private var dismissListener: PopupMenu.OnDismissListener? = null

    /**
     * Set on a successful click so that the dismissal which follows does not also report a plain
     * dismiss.
     */
    private var actionSelected = false

    init {
        // Draws dividers between menu groups, so each divider-separated group from groupByDivider
        // is visually separated.
        MenuCompat.setGroupDividerEnabled(menu, true)
        setForceShowIcon(true)
        setGravity(Gravity.END)
        setOnMenuItemClickListener(this)
        setOnDismissListener(this)
    }

    /**
     * Submenu entries use the same title-hash ids as top-level items, so onMenuItemClick resolves
     * them the same way.
     */
    private fun addSubMenu2(item: EditorAction, items: List<EditorAction>, group: Int) {
        with(menu.addSubMenu(getTitle2(item))) {
            items.forEach {
                add(group, getTitleHash(it), 0, getTitle2(it)).apply {
                    setIcon(getIconRes(it))
                }
            }
            setIcon(getIconRes(item))
            setGroupVisible(group, true)
        }
    }

    private fun addItems(list: List<EditorAction>) {
        // The group index becomes the menu group id. For example, [A, DIVIDER, B] puts A in group
        // 0 and B in group 1.
        groupByDivider(list).forEachIndexed { index, items ->
            items.forEach { item ->
                val subActions = item.subGroup
                if (subActions != null) {
                    addSubMenu2(item, subActions.actions, index)
                } else {
                    addItem(item, index)
                }
            }
        }
    }

    private fun addItem(item: EditorAction, group: Int) {
        // DefaultAction items get their icon tinted with the theme's colorOnSurface, and each
        // item's enabled state mirrors its action.
        val isDefaultAction = item.action is DefaultAction
        menu.add(group, getTitleHash(item), 0, getTitle2(item)).apply {
            setIcon(getIconRes(item))
            if (isDefaultAction) {
                iconTintList = context.getThemeColorStateList(R.attr.colorOnSurface)
            }
            isEnabled = item.action.isEnabled
        }
    }

    /**
     * Splits the list at DIVIDER actions and drops the dividers themselves. For example, [A,
     * DIVIDER, B, C] gives [[A], [B, C]]. A trailing divider leaves a final empty group, and an
     * empty list gives no groups.
     */
    private fun groupByDivider(list: List<EditorAction>): List<List<EditorAction>> {
        return mutableListOf<List<EditorAction>>().apply {
            var items: MutableList<EditorAction> = mutableListOf()
            list.forEach {

                if (it.action.action == SheetAction.DIVIDER) {
                    add(items)
                    items = mutableListOf()
                } else {
                    items.add(it)
                }

                // Closes the last open group once the final element has been processed.
                if (it == list.last()) {
                    add(items)
                }
            }
        }
    }

    /**
     * Matches the clicked id against the title hash of every SheetAction and CloudProvider entry.
     * first throws NoSuchElementException if nothing matches.
     */
    private fun findActionByHash(hash: Int): SheetAction2 {
        return (SheetAction.entries + CloudProvider.entries)
            .first { it.title.hashCode() == hash }
            .let { DefaultAction(it) }
    }

    @DrawableRes
    private fun getIconRes(item: EditorAction): Int = item.action.action.icon

    private fun getTitleHash(item: EditorAction): Int = item.action.action.title.hashCode()

    private fun getTitle2(item: EditorAction): String = item.action.action.title.resolve(context)

    /**
     * Forwards the dismissal only when no item was chosen, so a selection never reports a dismiss
     * as well.
     */
    override fun onDismiss(popupMenu: PopupMenu?) {
        if (!actionSelected) {
            dismissListener?.onDismiss(this)
        }
    }

    /**
     * Returns true only for a resolved leaf item; a null item or a submenu header returns false.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        item?.let { menuItem ->
            if (menuItem.hasSubMenu()) {
                // A submenu header carries no action of its own, so the click falls through to
                // return false and the platform opens the submenu.
                return@let
            }

            val action = findActionByHash(menuItem.itemId)

            // Flagged before notifying the listener, so the dismissal that follows the click is
            // suppressed.
            actionSelected = true
            actionListener?.onSheetAction(action)
            return true
        }

        return false
    }

    companion object Factory {

        /**
         * Builds the menu from the list, attaches the listener and shows the popup in one call.
         */
        fun show(
            context: Context,
            view: View,
            list: List<EditorAction>,
            listener: SheetActionListener,
            dismissListener: PopupMenu.OnDismissListener?,
        ) {
            ContextMenuPopup(context, view).apply {
                addItems(list)
                actionListener = listener
                show()
                this.dismissListener = dismissListener
            }
        }
    }
}
