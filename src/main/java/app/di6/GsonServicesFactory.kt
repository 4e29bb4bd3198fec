/*
 * Koin definition lambda that builds a SheetActionProvider from Gson, the user and document
 * repositories, an ActionOptionsProvider and a DocumentGroupActionProvider, all resolved by type
 * from the calling scope.
 */
package app.di6

import app.documents5.ActionOptionsProvider
import app.documents5.DocumentGroupActionProvider
import app.documents5.SheetActionProvider
import app.folders3.DocumentRepository
import app.session2.UserRepository
import com.google.gson.Gson
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GsonServicesFactory : Lambda<SheetActionProvider>(
    2
),
    Function2<Scope, ParametersHolder, SheetActionProvider> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): SheetActionProvider {
        // actionRepository takes a DocumentGroupActionProvider, and its definition in
        // DocumentGroupActionProviderFactory needs an ActionProvider. That chain must also
        // resolve, or building this provider throws.
        return SheetActionProvider(
            gson = p1.get<Gson>(
                null,
                null
            ),
            userRepository = p1.get<UserRepository>(
                null,
                null
            ),
            documentRepository = p1.get<DocumentRepository>(
                null,
                null
            ),
            actionOptionsProvider = p1.get<ActionOptionsProvider>(
                null,
                null
            ),
            actionRepository = p1.get<DocumentGroupActionProvider>(
                null,
                null
            )
        )
    }
}
