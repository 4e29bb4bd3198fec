/*
 * Lists three editor event kinds, each an inline wrapper whose no-argument constructor supplies
 * the event's string label.
 */
package app.events

sealed interface EditorEvent : ValueHolder {
    @JvmInline value class EditorAction(override val value: String = "editor-action") : EditorEvent
    @JvmInline value class EditorSend(override val value: String = "editor-send") : EditorEvent
    @JvmInline value class Folder(override val value: String = "folder") : EditorEvent
}
