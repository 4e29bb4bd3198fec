/*
 * Exposes a stream telling whether the current token has the default scope.
 */
package app.token

import io.reactivex.Observable

interface DefaultScopeChecker {
    fun observeDefaultScope(): Observable<Boolean>
}
