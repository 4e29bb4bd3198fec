/*
 * Picks the Koin scope for an Android component. It uses the component's own scope when it is a
 * scope component. Otherwise it takes the root scope of the component's Koin, or of the global
 * Koin. The branches are checked in order, so AndroidScopeComponent is tested before
 * KoinScopeComponent.
 */
package app.koin.scope

import android.content.ComponentCallbacks
import org.koin.android.scope.AndroidScopeComponent
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.context.GlobalContext
import org.koin.core.scope.Scope

object ScopeResolver {

@OptIn(KoinInternalApi::class)
fun resolveScope(callbacks: ComponentCallbacks): Scope =
    when (callbacks) {
        is AndroidScopeComponent -> {
            callbacks.scope
        }
        is KoinScopeComponent -> {
            callbacks.scope
        }
        is KoinComponent -> {
            callbacks.getKoin().scopeRegistry.rootScope
        }
        else -> {
            GlobalContext.get().scopeRegistry.rootScope
        }
    }
}
