/*
 * Singleton factory that creates a DrawerMenu, resolving its single constructor argument from the
 * Koin scope.
 */
package app.di6

import app.dashboard.DrawerMenu
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SingleDependencyFactory : Lambda<DrawerMenu>(2),
    (Scope, ParametersHolder) -> DrawerMenu
{
    override fun invoke(p1: Scope, p2: ParametersHolder): DrawerMenu =
        DrawerMenu(
            p1.get(),
        )
}
