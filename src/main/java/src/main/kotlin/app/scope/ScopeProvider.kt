package app.scope

import org.koin.core.scope.Scope

/**
 * Exposes a shared a_2 for callers to use as their scope.
 */
interface ScopeProvider {
    val scope: Scope
}
