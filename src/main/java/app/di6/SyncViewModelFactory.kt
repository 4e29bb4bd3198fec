/*
 * Creates a ValidatorViewModel from a ShortcutsLoader and a ValidatorRepository taken from the
 * scope, and returns it typed as the base ViewModel; parameters are ignored.
 */
package app.di6

import androidx.lifecycle.ViewModel
import app.editor.signing.ShortcutsLoader
import app.validation.ValidatorViewModel
import app.validator.ValidatorRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SyncViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ViewModel {

        val loader = scope.get<ShortcutsLoader>(ShortcutsLoader::class)

        val loader2 = scope.get<ValidatorRepository>(ValidatorRepository::class)

        // Arguments go in positionally: the shortcuts loader first, the validator repository
        // second.
        return ValidatorViewModel(
            loader, loader2,
        )
    }
}
