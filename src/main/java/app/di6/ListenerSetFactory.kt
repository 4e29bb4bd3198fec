/*
 * Singleton Koin definition lambda that constructs a FormulaFieldFactory with no arguments on each
 * call, reading neither the scope nor the parameters holder.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import editor.fields.FormulaFieldFactory
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

object ListenerSetFactory : Lambda<FormulaFieldFactory>(2), Function2<Scope, ParametersHolder, FormulaFieldFactory> {
    override fun invoke(p0: Scope, p1: ParametersHolder): FormulaFieldFactory {
        return FormulaFieldFactory()
    }
}
