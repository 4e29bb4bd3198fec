/*
 * Koin factory lambda that builds a DocumentGroupDispatcher from an AccessScopeSource and two
 * handlers. SheetActionHandler is the type ManagerFactory returns and DocumentGroupActionHandler
 * is the type RouterFactory returns. Both of those need a ReviewResultProvider, so this dispatcher
 * depends on both chains.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.document9.DocumentGroupActionHandler
import app.document9.DocumentGroupDispatcher
import app.document9.SheetActionHandler
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import ui.AccessScopeSource
import org.koin.core.scope.Scope

class HandlerFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val accessScopeSource = p1.get(AccessScopeSource::class, null, null) as AccessScopeSource
        val sheetActionHandler = p1.get(SheetActionHandler::class, null, null) as SheetActionHandler
        val documentGroupActionHandler =
            p1.get(DocumentGroupActionHandler::class, null, null) as DocumentGroupActionHandler
        return DocumentGroupDispatcher(
            accessScopeSource,
            sheetActionHandler,
            documentGroupActionHandler
        )
    }
}
