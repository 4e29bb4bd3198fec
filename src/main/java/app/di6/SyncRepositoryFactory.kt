/*
 * Koin definition that resolves an OrderRepository and an ArchiveRepository from the scope and
 * wraps both in a new DualSourceLoader.
 */
package app.di6

import app.forms.ArchiveRepository
import app.forms.DualSourceLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.forms.OrderRepository

class SyncRepositoryFactory : Function2<Scope, ParametersHolder, Any?> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): Any? {
        val orderRepository = scope.get<OrderRepository>(
            OrderRepository::class,
            null,
            null
        )
        val archiveRepository = scope.get<ArchiveRepository>(
            ArchiveRepository::class,
            null,
            null
        )
        // The order repository goes first and the archive repository second, matching the
        // constructor's positions.
        return DualSourceLoader(orderRepository, archiveRepository)
    }
}
