/*
 * Builds an ArchiveFragmentViewModel from a String at index 0 and a SystemFolderSettings at index
 * 1 of the caller's parameters, plus a MoveDocGroupUseCase resolved from the scope.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.archive.ArchiveFragmentViewModel
import app.folders2.SystemFolderSettings
import kotlin.jvm.functions.Function2
import actions.usecases.MoveDocGroupUseCase
import org.koin.core.scope.Scope

internal object PageDataFactory : Function2<Scope, ParametersHolder, ArchiveFragmentViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ArchiveFragmentViewModel {
        // The SystemFolderSettings is taken from the caller rather than from the scope, so every
        // injection must supply it.
        return ArchiveFragmentViewModel(
            p2.elementAt<String>(0, String::class),
            p2.elementAt<SystemFolderSettings>(1, SystemFolderSettings::class),
            p1.get<MoveDocGroupUseCase>(
                MoveDocGroupUseCase::class,
                null,
                (null as Function0<ParametersHolder>?),
            ),
        )
    }
}
