package app.dialog2

import android.content.ComponentCallbacks
import app.documents5.SheetActionProvider
import app.koin.scope.ScopeResolver
import app.value.Value

class ScopeInjectorSheetActionProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Value?,
    private val parameters: (() -> Any?)?
) : () -> Any {

    /**
     * Resolves the provider from the component's scope on every invocation.
     */
    override fun invoke(): Any {
        return ScopeResolver.resolveScope(callbacks)
            .get(SheetActionProvider::class, qualifier, parameters)
    }
}
