package app.di6

import app.archive.ArchiveFragmentViewModel
import app.folders2.SystemFolderSettings
import kotlin.jvm.functions.Function2
import actions.usecases.MoveDocGroupUseCase
import zi0.a_2

/**
 * Builds an ArchiveFragmentViewModel from two positional parameters plus MoveDocGroupUseCase taken
 * from p1.
 */
internal object PageDataFactory : Function2<a_2, wi0.a_2, ArchiveFragmentViewModel> {
    /**
     * Index 0 must hold a String and index 1 a SystemFolderSettings; the callers have to pass them
     * in that order.
     */
    override fun invoke(p1: a_2, p2: wi0.a_2): ArchiveFragmentViewModel {
        return ArchiveFragmentViewModel(
            p2.a<String>(0, String::class),
            p2.a<SystemFolderSettings>(1, SystemFolderSettings::class),
            p1.e<MoveDocGroupUseCase>(
                MoveDocGroupUseCase::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
        )
    }
}
