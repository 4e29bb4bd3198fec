/*
 * Adds a Koin Scope that each implementer must supply.
 */
package app.di12

import org.koin.core.scope.Scope

interface KoinScopeComponent : KoinComponent {
    val scope: Scope
}
