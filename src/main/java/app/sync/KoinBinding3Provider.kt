/*
 * Resolves a FolderSync from Koin each time it is invoked, with the qualifier and parameter
 * supplier captured at construction.
 */
package app.sync

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class KoinBinding3Provider(private val koinComponent: KoinComponent, private val qualifier: Qualifier?, private val parameters: () -> ParametersHolder) : () -> FolderSync {
  /**
   * A component that has its own scope is resolved from that scope; otherwise the root scope of
   * its Koin instance is used.
   */
  override fun invoke() = (if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope).get<FolderSync>(FolderSync::class, qualifier, parameters)
}
