package app.di6

import app.documents.select.SelectDocumentsViewModel
import app.moves.CanMoveMapper
import app.pelledex.SelectFolderAim
import kotlin.jvm.functions.Function2
import zi0.a_2

/**
 * Builds a SelectDocumentsViewModel. Unlike the other factories, it passes the p1 instance before
 * the positional values.
 */
internal object ListModelFactory : Function2<a_2, wi0.a_2, SelectDocumentsViewModel> {
    /**
     * Indices 0 to 3 are a String, a SelectFolderAim and two Lists; the element type of each List
     * is not checked here.
     */
    override fun invoke(p1: a_2, p2: wi0.a_2): SelectDocumentsViewModel {
        return SelectDocumentsViewModel(
            p1.e<CanMoveMapper>(
                CanMoveMapper::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p2.a<String>(0, String::class),
            p2.a<SelectFolderAim>(1, SelectFolderAim::class),
            p2.a<kotlin.collections.List<*>>(2, kotlin.collections.List::class),
            p2.a<kotlin.collections.List<*>>(3, kotlin.collections.List::class),
        )
    }
}
