package app.di6

import app.dortanor.UploadSheetItems
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * UploadSheetItems needs only the Context, resolved from the scope on each call.
 */
class UploadSheetItemsFactory : Function2<Scope, ParametersHolder, UploadSheetItems> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): UploadSheetItems {
        return UploadSheetItems(
            scope.get(android.content.Context::class, null, null)
        )
    }
}
