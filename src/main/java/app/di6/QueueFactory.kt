/*
 * Koin definition creating a FieldStateSource from the app.instrument InstrumentSource and the
 * FieldReducer resolved in the calling scope, in constructor order.
 */
package app.di6

import app.editor.state.FieldStateSource
import app.instrument.InstrumentSource
import fields.FieldReducer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class QueueFactory : Function2<Scope, ParametersHolder, FieldStateSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FieldStateSource =
        FieldStateSource(scope.get<InstrumentSource>(), scope.get<FieldReducer>())
}
