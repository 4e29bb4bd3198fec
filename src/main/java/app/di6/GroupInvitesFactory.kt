/*
 * Koin definition that builds a GroupInvitesViewModel from the GroupWithInvites passed as
 * injection parameter 0 and the scope's DocumentGroupManager.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import com.meltadex.app.network.body.GroupWithInvites
import com.meltadex.app.screen_main.fragment.documet_groups.DocumentGroupManager
import group.invites.GroupInvitesViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

/** Builds [GroupInvitesViewModel] from the first injection parameter and scope dependencies. */
internal object GroupInvitesFactory : Function2<Scope, ParametersHolder, GroupInvitesViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GroupInvitesViewModel {
        // Callers must pass a GroupWithInvites first; elementAt fails otherwise.
        val group: GroupWithInvites = parameters.elementAt(0, GroupWithInvites::class)
        // The manager comes from the scope's unqualified binding.
        return GroupInvitesViewModel(group, scope.get(DocumentGroupManager::class, null, null))
    }
}
