/*
 * Builds a DocGroupDownloader for the injection container, taking its repository from the calling
 * scope by the constructor parameter's type and ignoring passed parameters.
 */
package app.di6

import app.invite.signers.DocGroupDownloader
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DocGroupDownloaderDefinition : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return DocGroupDownloader(
            repository = p1.get(),
        )
    }
}
