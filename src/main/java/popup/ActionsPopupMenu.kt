package popup

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.PopupMenu
import app.editor.sheet.EditorAction
import app.navigation.resolve
import app.picker.DividerAction

/** A popup menu of editor actions anchored to a toolbar button. */
object ActionsPopupMenu {

    fun show(
        activity: Activity,
        anchor: View,
        actions: List<EditorAction>,
        onActionClick: (EditorAction) -> Unit,
        onDismiss: PopupMenu.OnDismissListener,
    ) {
        val popup = PopupMenu(activity, anchor)
        actions.forEachIndexed { index, action ->
            // A divider only separates groups: the menu shows none.
            if (action.action is DividerAction) return@forEachIndexed
            val title = action.action.label?.resolve(activity) ?: action.action.action.title.resolve(activity)
            popup.menu.add(0, index, index, title).isEnabled = action.action.isEnabled
        }
        popup.setOnMenuItemClickListener { item ->
            onActionClick(actions[item.itemId])
            true
        }
        popup.setOnDismissListener(onDismiss)
        popup.show()
    }
}
