/*
 * Each invocation fetches a DocumentRepository from Koin, forwarding the stored qualifier and the
 * parameter supplier unchanged.
 */
package app.sync

import app.folders3.DocumentRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class KoinBinding4Provider(private val koinComponent: KoinComponent, private val qualifier: Qualifier?, private val parameters: () -> ParametersHolder) : () -> DocumentRepository {
  /**
   * If the component is a KoinScopeComponent, its own scope is queried; otherwise resolution goes
   * to the root scope of its Koin instance.
   */
  override fun invoke() = (if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope).get<DocumentRepository>(DocumentRepository::class, qualifier, parameters)
}
