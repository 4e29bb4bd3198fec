/*
 * Each call resolves a DocumentLocalMapper through Koin, using the stored qualifier and the
 * parameter supplier given at construction.
 */
package app.sync

import localmapping.DocumentLocalMapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class KoinBinding2Provider(private val koinComponent: KoinComponent, private val qualifier: Qualifier?, private val parameters: () -> ParametersHolder) : () -> DocumentLocalMapper {
  /**
   * A KoinScopeComponent looks the mapper up in its own scope; any other component uses the root
   * scope of its Koin instance.
   */
  override fun invoke() = (if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope).get<DocumentLocalMapper>(DocumentLocalMapper::class, qualifier, parameters)
}
