package app.scope

import org.koin.core.scope.Scope

/**
 * Exposes a shared Scope for callers to use as their scope.
 */
interface ScopeProvider {
    val scope: Scope
}
