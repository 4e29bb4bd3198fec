/*
 * Parcelable route naming the documents and editor mode, plus flags for closing the current screen
 * and reversing the animation.
 */
package editor.feature

import android.os.Parcelable
import app.folders3.DocumentId
import app.route2.Route
import kotlinx.parcelize.Parcelize

@Parcelize
data class EditorRoute(
    val documentIds: List<DocumentId>,
    val state: EditorMode,
    override val closeCurrentScreen: Boolean = false,
    val withReverseAnimation: Boolean = false
) : Route, Parcelable {
}
