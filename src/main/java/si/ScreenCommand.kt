package si

import document.actions.ActionItem

/**
 * Editor states that hand an element over to another screen; [Open] carries the action that opens
 * the editor on the new instrument.
 */
sealed class ScreenCommand : EditorMode() {

    class Open(val action: ActionItem.OpenEditor) : ScreenCommand()
}
