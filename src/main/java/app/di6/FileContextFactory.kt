package app.di6

import android.content.Context
import app.network.api.MeltaDexApiService
import app.document7.FileShareManager
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Explicit type arguments pin each lookup to MeltaDexApiService and Context, so a Context binding
 * must exist in the scope.
 */
class FileContextFactory : Lambda<FileShareManager>(2),
    Function2<Scope, ParametersHolder, FileShareManager> {
    override fun invoke(p1: Scope, p2: ParametersHolder): FileShareManager =
        FileShareManager(p1.get<MeltaDexApiService>(), p1.get<Context>())
}
