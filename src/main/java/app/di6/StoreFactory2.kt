/*
 * Singleton Koin lambda typed to return ShapeFieldFactory. Each call builds a new one around the
 * ElementScaler resolved from the scope and ignores the parameters holder.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import document.actions.ShapeFieldFactory
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import scaling.ElementScaler
import org.koin.core.scope.Scope

internal object StoreFactory2 : Lambda<ShapeFieldFactory>(2), Function2<Scope, ParametersHolder, ShapeFieldFactory> {

    override fun invoke(p1: Scope, p2: ParametersHolder): ShapeFieldFactory =
        ShapeFieldFactory(p1.get(ElementScaler::class, null, null) as ElementScaler)
}
