package app.di6

import app.di.params.ParametersHolder
import app.di.scope.Scope2
import editor.fields.FormulaFieldFactory
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

/**
 * Singleton factory that needs no dependencies and returns a new FormulaFieldFactory every call.
 */
object ListenerSetFactory : Lambda<FormulaFieldFactory>(2), Function2<Scope2, ParametersHolder, FormulaFieldFactory> {
    override fun invoke(p0: Scope2, p1: ParametersHolder): FormulaFieldFactory {
        return FormulaFieldFactory()
    }
}
