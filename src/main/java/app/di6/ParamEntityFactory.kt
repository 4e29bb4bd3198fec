/*
 * Koin definition that builds a SelectDocumentsViewModel from the SelectFolderAim given as
 * injection parameter 0 and the scope's FolderStore.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.folderentries.FolderStore
import kotlin.jvm.functions.Function2
import app.pelledex.SelectDocumentsViewModel
import app.pelledex.SelectFolderAim
import org.koin.core.scope.Scope

/** Builds [SelectDocumentsViewModel] from the first injection parameter and scope dependencies. */
internal object ParamEntityFactory : Function2<Scope, ParametersHolder, SelectDocumentsViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SelectDocumentsViewModel {
        // The aim must be the first parameter passed; elementAt fails if it is missing or of
        // another type.
        val aim: SelectFolderAim = parameters.elementAt(0, SelectFolderAim::class)
        return SelectDocumentsViewModel(aim, scope.get(FolderStore::class, null, null))
    }
}
