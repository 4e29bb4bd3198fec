/*
 * Resolves a DocumentSyncManager from Koin on every invocation, passing along the stored qualifier
 * and the parameter supplier.
 */
package app.sync

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class KoinBinding1Provider(private val koinComponent: KoinComponent, private val qualifier: Qualifier?, private val parameters: () -> ParametersHolder) : () -> DocumentSyncManager {
  /**
   * A scoped component resolves from its own scope; any other component falls back to the root
   * scope of its Koin instance.
   */
  override fun invoke() = (if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope).get<DocumentSyncManager>(DocumentSyncManager::class, qualifier, parameters)
}
