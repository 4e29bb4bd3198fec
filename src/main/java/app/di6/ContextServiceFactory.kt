/*
 * Koin factory lambda that builds a ShortcutsLoader from five scope lookups. The last of them is
 * an Android Context, so the scope must be able to supply a Context binding for this definition to
 * resolve.
 */
package app.di6

import android.content.Context
import app.editor.signing.ShortcutsLoader
import app.editor.signing.ValidatorRepository
import app.session2.UserRepository
import app.network.api.ApiService
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import ui.AccessScopeSource
import org.koin.core.scope.Scope
class ContextServiceFactory : Lambda<Any>(2), Function2<Scope, org.koin.core.parameter.ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: org.koin.core.parameter.ParametersHolder): Any {
        // Each lookup names the type twice, as the generic argument and as a KClass, and then
        // casts the result. With a null qualifier and null parameters, the unqualified definition
        // of each type is used.
        val apiService = p1.get<ApiService>(ApiService::class, null, null) as ApiService
        val userRepository = p1.get<UserRepository>(UserRepository::class, null, null) as UserRepository
        val validatorRepository = p1.get<ValidatorRepository>(ValidatorRepository::class, null, null) as ValidatorRepository
        val accessScopeSource = p1.get<AccessScopeSource>(AccessScopeSource::class, null, null) as AccessScopeSource
        val context = p1.get<Context>(Context::class, null, null) as Context
        return ShortcutsLoader(
            apiService,
            userRepository,
            validatorRepository,
            accessScopeSource,
            context
        )
    }
}
