package app.di6

import androidx.lifecycle.ViewModel
import api.ApiService
import app.sync.SyncRepository
import com.meltadex.app.screen_main.fragment.documet_groups.ValmeLixManager
import invite.edit.ChangeInviteDataViewModel
import kotlin.jvm.functions.Function2
import zi0.a_2

/**
 * Returns a ChangeInviteDataViewModel behind the ViewModel type, built from three instances from
 * p1.
 */
class GroupsViewModelFactory : Function2<a_2, wi0.a_2, ViewModel> {
    /**
     * Order is ApiService, SyncRepository, ValmeLixManager. The last is looked up by its
     * fully qualified class, as written.
     */
    override fun invoke(p1: a_2, p2: wi0.a_2): ViewModel {
        return ChangeInviteDataViewModel(
            p1.e<ApiService>(
                api.ApiService::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<SyncRepository>(
                app.sync.SyncRepository::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<ValmeLixManager>(
                com.meltadex.app.screen_main.fragment.documet_groups.ValmeLixManager::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
        )
    }
}
