/*
 * Logs the user out with Flag.Disabled and reports each completed logout as AutoTestLogOutResult.
 */
package app.auth

import app.document7.LogoutManager
import app.result.ActionResult
import app.support4.Flag
import deeplink.AuthCommand
import io.reactivex.Observable

class SessionLoader(
    private val repository: LogoutManager
) {

    fun load(data: AuthCommand.LogOut): Observable<ActionResult.AutoTestLogOutResult> {
        return repository.logout(Flag.Disabled()).map(UnitToSessionMapper)
    }

    /**
     * Maps each Unit that logout emits to the single result object, giving one result per
     * emission.
     */
    private object UnitToSessionMapper : (Unit) -> ActionResult.AutoTestLogOutResult {
        override fun invoke(p1: Unit): ActionResult.AutoTestLogOutResult {
            return ActionResult.AutoTestLogOutResult
        }
    }
}
