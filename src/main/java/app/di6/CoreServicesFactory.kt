/*
 * Koin definition that assembles an InstrumentSyncUseCase from four dependencies resolved out of
 * the calling scope. It returns the result typed only as Any?.
 */
package app.di6

import app.codegen.FunctionMapper
import app.editor.instrument.PermissionsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.forms.DualSourceLoader
import app.editor.sync.AttachmentSyncGroup
import app.editor.sync.InstrumentSyncUseCase

class CoreServicesFactory : Function2<Scope, ParametersHolder, Any?> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): Any? {
        // Each lookup passes a null qualifier and null parameters, so it takes the unqualified
        // definition for that class. Koin throws if none is registered.
        val pageCache = scope.get<DualSourceLoader>(
            DualSourceLoader::class,
            null,
            null
        )
        val functionMapper = scope.get<FunctionMapper>(
            FunctionMapper::class,
            null,
            null
        )
        val attachmentSyncGroup = scope.get<AttachmentSyncGroup>(
            AttachmentSyncGroup::class,
            null,
            null
        )
        val permissionsRepository = scope.get<PermissionsRepository>(
            PermissionsRepository::class,
            null,
            null
        )
        // Arguments are positional, so their order must follow the constructor.
        return InstrumentSyncUseCase(
            pageCache,
            functionMapper,
            attachmentSyncGroup,
            permissionsRepository
        )
    }
}
