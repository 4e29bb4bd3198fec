/*
 * Koin factory that builds a GroupInvitesViewModel around the DocumentGroupManager resolved from
 * the calling scope, returns it as a plain ViewModel and ignores runtime parameters.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import androidx.lifecycle.ViewModel
import com.meltadex.app.screen_main.fragment.documet_groups.DocumentGroupManager
import app.groupstatus.GroupInvitesViewModel
import kotlin.jvm.functions.Function2

class ManagerViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
  override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
    return GroupInvitesViewModel(
      documentGroupManager = p1.get(DocumentGroupManager::class, null, null),
    )
  }
}
