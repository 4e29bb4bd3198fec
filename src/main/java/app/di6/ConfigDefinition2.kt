/*
 * Koin definition creating a RadioGroupFieldCreator from the FieldSizeDefaults resolved in the
 * calling scope, once per invoke.
 */
package app.di6

import app.fieldmodel.FieldSizeDefaults
import editor.fields.RadioGroupFieldCreator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ConfigDefinition2 : Function2<Scope, ParametersHolder, RadioGroupFieldCreator> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RadioGroupFieldCreator =
        RadioGroupFieldCreator(scope.get<FieldSizeDefaults>())
}
