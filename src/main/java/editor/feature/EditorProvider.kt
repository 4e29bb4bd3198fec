/*
 * Supplies the editor as a Single emitting one EditorEvent.
 */
package editor.feature

import com.meltadex.app.editor.EditorEvent
import io.reactivex.Single

interface EditorProvider {

    fun getEditor(): Single<EditorEvent>
}
