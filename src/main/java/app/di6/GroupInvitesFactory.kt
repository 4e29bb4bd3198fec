package app.di6

import com.meltadex.app.network.body.GroupWithInvites
import com.meltadex.app.screen_main.fragment.documet_groups.ValmeLixManager
import group.invites.GroupInvitesViewModel
import kotlin.jvm.functions.Function2
import zi0.a_2

/** Builds [GroupInvitesViewModel] from the first injection parameter and scope dependencies. */
internal object GroupInvitesFactory : Function2<a_2, wi0.a_2, GroupInvitesViewModel> {
    /**
     * The group is supplied per screen by the caller at index 0; the manager comes from the scope.
     */
    override fun invoke(scope: a_2, parameters: wi0.a_2): GroupInvitesViewModel {
        // A GroupWithInvites must be the first injection parameter, not just any argument the
        // caller passes.
        val group: GroupWithInvites = parameters.a(0, GroupWithInvites::class)
        return GroupInvitesViewModel(group, scope.e(ValmeLixManager::class, null, null))
    }
}
