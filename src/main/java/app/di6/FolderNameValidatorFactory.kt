/*
 * Koin definition lambda that wires a FolderNameValidator to a FolderStore and a second
 * dependency, both resolved from the scope.
 */
package app.di6

import app.folderentries.FolderStore
import folder.validation.FolderNameValidator
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds FolderNameValidator from the folder store and folder API in the scope.
 */
class FolderNameValidatorFactory : Lambda<FolderNameValidator>(
    2
),
    Function2<Scope, ParametersHolder, FolderNameValidator> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): FolderNameValidator {
        // The apiClient lookup has no explicit type argument, so Kotlin infers it from the type of
        // FolderNameValidator's apiClient parameter. Changing that parameter's type silently
        // changes which binding is looked up here.
        return FolderNameValidator(
            folderRepository = p1.get<FolderStore>(
                null,
                null
            ),
            apiClient = p1.get(
                null,
                null
            )
        )
    }
}
