package document.actions

import android.content.ComponentCallbacks
import org.koin.android.scope.AndroidScopeComponent
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.context.GlobalContext
import org.koin.core.scope.Scope

/**
 * The Koin scope of this component: its own scope when it carries one, otherwise the root scope of
 * its Koin instance or of the global one.
 */
@OptIn(KoinInternalApi::class)
fun ComponentCallbacks.resolveScope(): Scope =
    when (this) {
        is AndroidScopeComponent -> scope
        is KoinScopeComponent -> scope
        is KoinComponent -> getKoin().scopeRegistry.rootScope
        else -> GlobalContext.get().scopeRegistry.rootScope
    }
