/*
 * Builds a ChangeInviteDataViewModel from three scope dependencies and takes nothing from the
 * caller's parameters. Because the declared return type is ViewModel, the concrete type is hidden
 * from whatever consumes this factory's result.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import androidx.lifecycle.ViewModel
import app.network.api.ApiService
import app.sync.SyncRepository
import com.meltadex.app.screen_main.fragment.documet_groups.DocumentGroupManager
import invite.edit.ChangeInviteDataViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

/**
 * This is a class rather than an object, so an instance must be created before it is handed to
 * Koin. It holds no fields, so a single instance can serve repeated calls.
 */
class GroupsViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Order is ApiService, SyncRepository, DocumentGroupManager. The last is looked up by its
     * fully qualified class, as written.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        // Each get throws if its type has no unqualified definition in the scope. Because
        // arguments evaluate left to right, ApiService is resolved and checked first.
        return ChangeInviteDataViewModel(
            p1.get<ApiService>(
                ApiService::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<SyncRepository>(
                app.sync.SyncRepository::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<DocumentGroupManager>(
                com.meltadex.app.screen_main.fragment.documet_groups.DocumentGroupManager::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
        )
    }
}
