/*
 * Builds a SelectDocumentsViewModel from one scope dependency, CanMoveMapper, and four positional
 * caller parameters: a String, a SelectFolderAim and two lists of strings.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.documents.select.SelectDocumentsViewModel
import app.moves.CanMoveMapper
import app.pelledex.SelectFolderAim
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

internal object ListModelFactory : Function2<Scope, ParametersHolder, SelectDocumentsViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): SelectDocumentsViewModel {
        // The scope lookup comes first in the constructor, but caller parameters still start at
        // index 0. List::class carries no element type, so nothing here checks that the lists at
        // indices 2 and 3 actually hold strings.
        return SelectDocumentsViewModel(
            p1.get<CanMoveMapper>(
                CanMoveMapper::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
            p2.elementAt<String>(0, String::class),
            p2.elementAt<SelectFolderAim>(1, SelectFolderAim::class),
            p2.elementAt<kotlin.collections.List<String>>(2, kotlin.collections.List::class),
            p2.elementAt<kotlin.collections.List<String>>(3, kotlin.collections.List::class),
        )
    }
}
