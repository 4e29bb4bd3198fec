/*
 * Provides DocumentEditingFilter from the access-scope source and the order repository found in
 * the scope.
 */
package app.di6

import ui.AccessScopeSource
import app.forms.OrderRepository
import app.editor.sheet.DocumentEditingFilter
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * This class is public, while most factories here are internal, so code outside the module can
 * reference it. It still ignores the parameters holder.
 */
class PairedRepositoryFactory : Function2<Scope, ParametersHolder, DocumentEditingFilter> {
    /** Definition corresponding to resolve DocumentEditingFilter(AccessScopeSource, OrderRepository). */
    override fun invoke(p1: Scope, p2: ParametersHolder): DocumentEditingFilter =
        DocumentEditingFilter(
            accessScopeSource = p1.get(qualifier = null, clazz = AccessScopeSource::class),
            orderRepository = p1.get(qualifier = null, clazz = OrderRepository::class),
        )
}
