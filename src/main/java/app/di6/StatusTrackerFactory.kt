/*
 * Koin definition lambda, declared as Principal2, that builds a new ElementFactory with no
 * dependencies; the FieldElementRouter definition requests this type.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.editor.resize.ElementFactory
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class Principal2 : Lambda<Any?>(2), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(p0: Scope, p1: ParametersHolder): Any? {
        return ElementFactory()
    }
}
