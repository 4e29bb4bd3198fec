/*
 * Pairs the editor's loaded item state with its field page groups.
 */
package editor.feature

import app.document.fields2.FieldGroup

class EditorContent(val items: ItemsState, val pages: List<FieldGroup>)
