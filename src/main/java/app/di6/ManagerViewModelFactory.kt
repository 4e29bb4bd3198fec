package app.di6

import androidx.lifecycle.ViewModel
import com.meltadex.app.screen_main.fragment.documet_groups.ValmeLixManager
import app.groupstatus.GroupInvitesViewModel
import kotlin.jvm.functions.Function2

/**
 * The group invites view model needs only the document groups manager; p2 is unused.
 */
class ManagerViewModelFactory : Function2<zi0.a_2, wi0.a_2, ViewModel> {
  override fun invoke(p1: zi0.a_2, p2: wi0.a_2): ViewModel {
    // Returned as the general ViewModel type.
    return GroupInvitesViewModel(
      manager = p1.e(ValmeLixManager::class, null, null),
    )
  }
}
