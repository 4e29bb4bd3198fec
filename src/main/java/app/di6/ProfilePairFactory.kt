package app.di6

import app.fields.FieldValidator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for FieldValidator. The parameters holder is ignored, so any values passed at
 * injection are dropped.
 */
object ProfilePairFactory : Function2<Scope, ParametersHolder, FieldValidator> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): FieldValidator {

        // FieldValidator takes no dependencies: it checks the picked field on its own.
        return FieldValidator()
    }
}
