/*
 * Koin factory creating a DocumentGroupsFragmentViewModel whose only dependency, the document
 * group manager, comes from the calling scope; the ParametersHolder is ignored.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import androidx.lifecycle.ViewModel
import com.meltadex.app.screen_main.fragment.documet_groups.DocumentGroupManager
import valmelix3.DocumentGroupsFragmentViewModel
import kotlin.jvm.functions.Function2

class ManagerHolderFactory : Function2<Scope, ParametersHolder, ViewModel> {
  override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
    return DocumentGroupsFragmentViewModel(manager = p1.get(DocumentGroupManager::class, null, null))
  }
}
