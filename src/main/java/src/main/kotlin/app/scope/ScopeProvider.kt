package app.scope

import zi0.a_2

/**
 * Exposes a shared a_2 for callers to use as their scope.
 */
interface ScopeProvider {
    val scope: a_2
}
