/*
 * Fetches PageEditor from the editor Koin scope, using the same fixed id and name as the editor
 * view model and creating the scope if it does not exist.
 */
package com.meltadex.app.editor

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.named
import app.pages.PageEditor

class PageEditorProvider(
    private val activity: ComponentCallbacks
) : () -> Any {
    override fun invoke(): Any {
        // Looks up the editor scope on every call.
        val koin = activity.getKoin()
        return koin.getOrCreateScope(
            "qskdh1101001044",
            named("EDITOR_SCOPE_NAME_V2")
        ).get(PageEditor::class, null, null)
    }
}
