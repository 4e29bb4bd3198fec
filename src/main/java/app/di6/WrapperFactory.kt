/*
 * Koin factory lambda that wraps a DocumentEditGuard resolved from the scope in a new
 * ReviewResultProvider. ManagerFactory and RouterFactory both request ReviewResultProvider.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.document9.ReviewResultProvider
import app.editor.limit.DocumentEditGuard
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

class WrapperFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val documentEditGuard = p1.get(DocumentEditGuard::class, null, null) as DocumentEditGuard
        return ReviewResultProvider(documentEditGuard)
    }
}
