/*
 * Turns the editor open reasons reported by AccessScopeSource into a settings-changed editor event
 * that carries a back route.
 */
package app.sheet

import android.app.Activity
import android.content.Intent
import com.meltadex.app.editor.EditorEvent
import editor.feature.EditorOpenReason
import editor.feature.EditorProvider
import io.reactivex.Single
import app.route2.BackRoute
import ui.AccessScopeSource

class EditorActionSource(
    private val accessScopeSource: AccessScopeSource,
) : EditorProvider {

    override fun getEditor(): Single<EditorEvent> = accessScopeSource
        .fetchPermissions()
        .map(ActionListMapper)

    private object ActionListMapper : (List<EditorOpenReason>) -> EditorEvent {
        override fun invoke(actions: List<EditorOpenReason>): EditorEvent {
            val isMergedGroup = actions.contains(EditorOpenReason.MERGED_GROUP)
            val isDeepLink = actions.contains(EditorOpenReason.DEEP_LINK)
            // Either MERGED_GROUP or DEEP_LINK in the list gives a route whose intent carries a
            // true boolean extra. Any other list, including an empty one, gives a route carrying
            // only RESULT_CANCELED. For example, [DEEP_LINK] takes the intent branch and [OFFLINE]
            // the cancelled one.
            val route = if (isMergedGroup || isDeepLink) {
                val intent = Intent().apply {
                    putExtra("jvnsdfjnvsl", true)
                }
                BackRoute(intent = intent)
            } else {
                BackRoute(Activity.RESULT_CANCELED)
            }
            return EditorEvent.SettingsChanged(route)
        }
    }
}
