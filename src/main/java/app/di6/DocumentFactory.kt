/*
 * Builds a TrashBinViewModel from two positional caller parameters, a String and a
 * SystemFolderSettings, followed by three scope lookups: AppLifecycle, TrashBinEmptier and
 * DeletePermanentlyDocGroupUseCase.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import actions.usecases.DeletePermanentlyDocGroupUseCase
import app.document7.TrashBinEmptier
import app.documents3.AppLifecycle
import app.folders2.SystemFolderSettings
import app.trashbin.TrashBinViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

internal object DocumentFactory : Function2<Scope, ParametersHolder, TrashBinViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): TrashBinViewModel {
        // Caller parameters come first in the constructor, so the injection site must pass the
        // String at index 0 and the settings at index 1. Any extra trailing parameters go unused,
        // because only indices 0 and 1 are read.
        return TrashBinViewModel(
            p2.elementAt<String>(0, String::class),
            p2.elementAt<SystemFolderSettings>(1, SystemFolderSettings::class),
            p1.get<AppLifecycle>(
                AppLifecycle::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<TrashBinEmptier>(
                TrashBinEmptier::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<DeletePermanentlyDocGroupUseCase>(
                DeletePermanentlyDocGroupUseCase::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
        )
    }
}
