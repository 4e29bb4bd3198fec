/*
 * Builds an AttachmentProcessor from the FileRepository, the ApiService and the Android Context,
 * each resolved from the scope by class and passed in that order.
 */
package app.di6

import android.content.Context
import app.files.FileRepository
import app.network.api.ApiService
import editor.attachment.model.AttachmentProcessor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RepositoryProviderFactory : Function2<Scope, ParametersHolder, AttachmentProcessor> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): AttachmentProcessor {

        val loader = scope.get<FileRepository>(FileRepository::class)

        val loader2 = scope.get<ApiService>(ApiService::class)

        // Unlike ContentResolverFactory, this passes the Context object itself rather than only
        // its content resolver.
        val loader3 = scope.get<Context>(Context::class)

        return AttachmentProcessor(
            loader, loader2, loader3,
        )
    }
}
