/*
 * Registers the view model through Koin's low-level definition classes rather than the factory
 * DSL, which is why the file opts in to the internal API. Each lookup gets a new instance from the
 * definition lambda.
 */
@file:OptIn(KoinInternalApi::class)

package app.invite.di

import androidx.lifecycle.ViewModel
import app.auth3.AuthService
import com.meltadex.screen_change_password.mvvm.ChangePasswordViewModel
import app.network.api.AuthRepository
import app.network.api.MeltaDexApiService
import app.session2.UserRepository
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.Module
import org.koin.core.module.dsl.onOptions
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Module definition registering ChangePasswordViewModel for dependency injection.
 */
val inviteModule: Module = module {
    // ChangePasswordViewModel is registered as a factory; its four dependencies are resolved from the scope
    val definition: (Scope, ParametersHolder) -> ViewModel = { scope, _ ->
        ChangePasswordViewModel(
            scope.get(UserRepository::class, null, null),
            scope.get(MeltaDexApiService::class, null, null),
            scope.get(AuthRepository::class, null, null),
            scope.get(AuthService::class, null, null),
        )
    }
    // The first argument is the scope qualifier, so the definition lives in the root scope. It has
    // no qualifier of its own and no secondary types, so it resolves only as
    // ChangePasswordViewModel, not as ViewModel.
    val factory = FactoryInstanceFactory(
        BeanDefinition(
            named("_root_"),
            ChangePasswordViewModel::class,
            null,
            definition,
            Kind.Factory,
            emptyList(),
        )
    )
    // Without indexing, the module would not map the type to this factory and lookups would fail.
    indexPrimaryType(factory)
    // Wraps the factory with no option block applied.
    KoinDefinition(this, factory).onOptions(null)
}
