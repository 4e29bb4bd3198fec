package toolbar

import app.picker.SheetAction2

/** What a tap in the editor's toolbar asks the screen to do. */
sealed interface ToolbarEvent {
    object Back : ToolbarEvent
    object NextField : ToolbarEvent
    object CloudActions : ToolbarEvent
    class PerformAction(val item: SheetAction2) : ToolbarEvent
    class ConfirmOverwrite(val item: SheetAction2) : ToolbarEvent
    class RequestTemplateName(val item: SheetAction2) : ToolbarEvent
    class RequestName(val item: SheetAction2) : ToolbarEvent
    class ConfirmAction(val item: SheetAction2) : ToolbarEvent
    class Offline(val item: SheetAction2) : ToolbarEvent
}
