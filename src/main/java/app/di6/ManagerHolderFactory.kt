package app.di6

import androidx.lifecycle.ViewModel
import com.meltadex.app.screen_main.fragment.documet_groups.ValmeLixManager
import valmelix3.ValmeLixViewModel
import kotlin.jvm.functions.Function2

/**
 * The document groups view model depends only on the groups manager; p2 is not read.
 */
class ManagerHolderFactory : Function2<zi0.a_2, wi0.a_2, ViewModel> {
  override fun invoke(p1: zi0.a_2, p2: wi0.a_2): ViewModel {
    // Returned as the general ViewModel type.
    return ValmeLixViewModel(manager = p1.e(ValmeLixManager::class, null, null))
  }
}
