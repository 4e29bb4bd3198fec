package app.di6

import app.sync.FolderSync
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds FolderSync from the folder repository, a local mapper, the user repository and a folder
 * store.
 */
object FolderSyncDefinition : Function2<Scope, ParametersHolder, FolderSync> {

    override fun invoke(p1: Scope, p2: ParametersHolder): FolderSync {
        // The folder repository resolves through FoldersStorageImpl when that binding is the one
        // used.
        return FolderSync(
            remoteSource = p1.get(),
            folderApi = p1.get(),
            userSource = p1.get(),
            localStore = p1.get(),
        )
    }
}
