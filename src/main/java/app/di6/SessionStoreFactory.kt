/*
 * Singleton factory that builds a DocumentViewModel from one scope-resolved dependency and returns
 * it typed as MvvmMarker.
 */
package app.di6

import app.documents4.DocumentViewModel
import com.meltadex.app_core.mvvm.MvvmMarker
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SessionStoreFactory : Lambda<MvvmMarker>(2),
    (Scope, ParametersHolder) -> MvvmMarker
{
    override fun invoke(p1: Scope, p2: ParametersHolder): MvvmMarker =
        DocumentViewModel(
            p1.get(),
        )
}
