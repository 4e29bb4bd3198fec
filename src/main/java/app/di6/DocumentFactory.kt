package app.di6

import actions.usecases.DeletePermanentlyDocGroupUseCase
import app.document7.TrashBinEmptier
import app.documents3.AppLifecycle
import app.folders2.SystemFolderSettings
import app.trashbin.TrashBinViewModel
import kotlin.jvm.functions.Function2
import zi0.a_2

/**
 * Builds a TrashBinViewModel from two positional parameters and three instances taken from p1.
 */
internal object DocumentFactory : Function2<a_2, wi0.a_2, TrashBinViewModel> {
    /**
     * Index 0 is a String and index 1 a SystemFolderSettings. AppLifecycle, TrashBinEmptier and
     * DeletePermanentlyDocGroupUseCase are passed in the order the constructor declares them.
     */
    override fun invoke(p1: a_2, p2: wi0.a_2): TrashBinViewModel {
        return TrashBinViewModel(
            p2.a<String>(0, String::class),
            p2.a<SystemFolderSettings>(1, SystemFolderSettings::class),
            p1.e<AppLifecycle>(
                AppLifecycle::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<TrashBinEmptier>(
                TrashBinEmptier::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<DeletePermanentlyDocGroupUseCase>(
                DeletePermanentlyDocGroupUseCase::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
        )
    }
}
