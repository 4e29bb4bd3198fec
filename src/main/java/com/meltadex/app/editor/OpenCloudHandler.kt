package com.meltadex.app.editor

import com.meltadex.app.editor.data.ActionHandlingResult

/**
 * Forwards an OpenCloud result to the fragment's startExportToCloud.
 */
class OpenCloudHandler(
    private val fragment: EditorFragment
) : (ActionHandlingResult.OpenCloud) -> Unit {
    override fun invoke(action: ActionHandlingResult.OpenCloud) {
        // Only OpenCloud results reach here, so the type narrows what startExportToCloud receives.
        fragment.startExportToCloud(action)
    }
}
