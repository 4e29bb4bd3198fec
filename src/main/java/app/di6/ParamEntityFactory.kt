package app.di6

import app.folderentries.FolderStore
import kotlin.jvm.functions.Function2
import app.pelledex.SelectDocumentsViewModel
import app.pelledex.SelectFolderAim
import zi0.a_2

/** Builds [SelectDocumentsViewModel] from the first injection parameter and scope dependencies. */
internal object ParamEntityFactory : Function2<a_2, wi0.a_2, SelectDocumentsViewModel> {
    /**
     * The selection aim comes from the caller at index 0, and the folder store comes from the
     * scope.
     */
    override fun invoke(scope: a_2, parameters: wi0.a_2): SelectDocumentsViewModel {
        // A caller that passes something other than a SelectFolderAim first does not match this
        // typed read.
        val aim: SelectFolderAim = parameters.a(0, SelectFolderAim::class)
        return SelectDocumentsViewModel(aim, scope.e(FolderStore::class, null, null))
    }
}
