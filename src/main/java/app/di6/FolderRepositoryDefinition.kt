/*
 * Returns the FoldersStorageImpl already held by the scope, typed as FolderRepository, instead of
 * constructing anything. Callers asking for either type therefore receive whatever instance the
 * scope keeps for the implementation.
 */
package app.di6

import app.folders3.FolderRepository
import app.folders3.FoldersStorageImpl
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Binds FolderRepository to the registered FoldersStorageImpl instance.
 */
object FolderRepositoryDefinition : Function2<Scope, ParametersHolder, FolderRepository> {

    override fun invoke(p1: Scope, p2: ParametersHolder): FolderRepository {
        return p1.get<FoldersStorageImpl>()
    }
}
