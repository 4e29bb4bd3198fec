package app.di6

import app.folderentries.FolderStore
import folder.validation.FolderNameValidator
import kotlin.jvm.internal.Lambda
import naming.FolderNameRules
import wi0.ParametersHolder
import zi0.Scope

/**
 * Builds FolderNameValidator from the folder store and naming rules in the scope.
 */
class FolderNameValidatorFactory : Lambda<FolderNameValidator>(
    2
),
    Function2<Scope, ParametersHolder, FolderNameValidator> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): FolderNameValidator {
        // Both lookups are unqualified, and the parameters argument is ignored.
        return FolderNameValidator(
            folderStore = p1.get<FolderStore>(
                null,
                null
            ),
            rules = p1.get<FolderNameRules>(
                null,
                null
            )
        )
    }
}
