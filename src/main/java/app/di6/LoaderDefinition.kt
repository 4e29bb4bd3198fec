/*
 * Koin definition building the app.fieldmodel InstrumentSource, the type AggregatorDefinition also
 * requests, from the scope's FieldCreator and ToolCreator in constructor order.
 */
package app.di6

import app.fieldmodel.InstrumentSource
import app.signing.ToolCreator
import editor.fields.FieldCreator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object LoaderDefinition : Function2<Scope, ParametersHolder, InstrumentSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): InstrumentSource =
        InstrumentSource(scope.get<FieldCreator>(), scope.get<ToolCreator>())
}
