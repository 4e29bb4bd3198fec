/*
 * Koin definition lambda, declared as Principal3, that returns a new FieldSizeDefaults on each
 * call with no dependencies, typed Any?.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.fieldmodel.FieldSizeDefaults
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class Principal3 : Lambda<Any?>(2), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(p0: Scope, p1: ParametersHolder): Any? {
        return FieldSizeDefaults()
    }
}
