package app.di6

import app.fields.FieldValidator
import app.validator.ValidatorRepository
import editor.fields.FieldNameGenerator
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

        val loader = scope.get<FieldNameGenerator>(FieldNameGenerator::class)

        val loader2 = scope.get<ValidatorRepository>(ValidatorRepository::class)

        // The name generator must stay first and the repository second to match the constructor
        // order.
        return FieldValidator(
            loader, loader2,
        )
    }
}
