/*
 * Builds a ProxyScreenRequirementChecker from TaskStatusFacade, MetadataSource and ConsentService
 * resolved in the current scope. Each lookup is unqualified, so it takes the default definition of
 * that type; if any is not declared, Koin throws and no checker is produced.
 */
package app.di6

import app.consent3.ConsentService
import app.editor.sync.TaskStatusFacade
import app.requirement.MetadataSource
import app.requirement.ProxyScreenRequirementChecker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FileSignerFactory : Function2<Scope, ParametersHolder, ProxyScreenRequirementChecker> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ProxyScreenRequirementChecker {
        return ProxyScreenRequirementChecker(
            scope.get(TaskStatusFacade::class, null, null),
            scope.get(MetadataSource::class, null, null),
            scope.get(ConsentService::class, null, null)
        )
    }
}
