/*
 * Builds a FileRepository from the app Context, a FileCopier and a LocalStorage, all taken from
 * the scope by class. Only the Context's contentResolver is passed on, not the Context itself.
 */
package app.di6

import android.content.Context
import app.documents6.FileCopier
import app.documents6.LocalStorage
import app.files.FileRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ContentResolverFactory : Function2<Scope, ParametersHolder, FileRepository> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): FileRepository {

        val loader = scope.get<Context>(Context::class)

        val loader2 = scope.get<FileCopier>(FileCopier::class)

        val loader3 = scope.get<LocalStorage>(LocalStorage::class)

        // FileRepository is the type RepositoryProviderFactory requests for AttachmentProcessor.
        return FileRepository(
            loader.contentResolver, loader2, loader3,
        )
    }
}
