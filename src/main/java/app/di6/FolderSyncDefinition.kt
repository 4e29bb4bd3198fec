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
        // The folder repository resolves through FolderStorageImpl when that binding is the one
        // used.
        return FolderSync(
            folderRepository = p1.get(),
            localMapper = p1.get(),
            userRepository = p1.get(),
            folderStore = p1.get(),
        )
    }
}
