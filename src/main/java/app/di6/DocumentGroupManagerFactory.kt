/*
 * Creates a DocumentGroupManager by resolving five constructor dependencies from the Koin scope.
 */
package app.di6

import com.meltadex.app.screen_main.fragment.documet_groups.DocumentGroupManager
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DocumentGroupManagerFactory : Lambda<DocumentGroupManager>(2),
    (Scope, ParametersHolder) -> DocumentGroupManager
{
    override fun invoke(p1: Scope, p2: ParametersHolder): DocumentGroupManager
    {
        // Each get() infers its type from the matching constructor parameter, so reordering or
        // retyping those parameters changes which bindings are looked up.
        return DocumentGroupManager(
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),

        )
    }
}
