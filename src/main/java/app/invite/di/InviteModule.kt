package app.invite.di

import androidx.lifecycle.ViewModel
import app.auth3.AuthService
import app.invite.ui.InviteStore
import app.network.api.AuthRepository
import app.network.api.MeltaDexApiService
import app.session2.UserRepository
import flow.scope.b

/**
 * Module definition registering InviteStore for dependency injection.
 */
val inviteModule: ui0.a_2 = aj0.b {
    // InviteStore is registered as a factory; its four dependencies are resolved from the scope
    val definition: (zi0.a_2, wi0.a_2) -> ViewModel = { scope, _ ->
        InviteStore(
            scope.e(UserRepository::class, null, null),
            scope.e(MeltaDexApiService::class, null, null),
            scope.e(AuthRepository::class, null, null),
            scope.e(AuthService::class, null, null),
        )
    }
    val factory = si0.a_2(
        qi0.a_2(
            yi0.c_2.e.a(),
            InviteStore::class,
            null,
            definition,
            qi0.d_2.Factory,
            emptyList(),
        )
    )
    // The factory is registered on the module before being bound for its type.
    g(factory)
    qi0.e_2(this, factory).b(null)
}
