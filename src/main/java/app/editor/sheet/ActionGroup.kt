/*
 * Holds a serializable list of editor actions that forms one nested group.
 */
package app.editor.sheet

import java.io.Serializable

class ActionGroup(val actions: List<EditorAction>) : Serializable
