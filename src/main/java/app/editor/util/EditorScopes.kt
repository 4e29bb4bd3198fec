/*
 * Creates a Koin scope with the given id under the editor scope qualifier.
 */
package app.editor.util

import org.koin.core.Koin
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal fun openEditorScope(moduleLoader: Koin, name: String): Scope =
        moduleLoader.createScope(name, named("EDITOR_SCOPE_NAME_V2"))
