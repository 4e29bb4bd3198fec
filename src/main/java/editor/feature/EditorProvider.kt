package editor.feature

import com.meltadex.app.editor.EditorEvent
import f90.z

/**
 * Source of the editor event stream for callers that only need the editor.
 */
interface EditorProvider {

    fun getEditor(): z<EditorEvent>
}
