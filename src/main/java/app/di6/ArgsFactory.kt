package app.di6

import app.move.Destination
import folder.move.MoveFolderViewModel
import kotlin.jvm.functions.Function2
import zi0.a_2

/**
 * Builds a MoveFolderViewModel purely from positional parameters, with nothing taken from p1.
 */
internal object ArgsFactory : Function2<a_2, wi0.a_2, MoveFolderViewModel> {
    /**
     * Indices 0 and 1 are both Strings, so swapping them at the call site passes the typed reads
     * yet silently exchanges the values. Index 2 is a Destination.
     */
    override fun invoke(p1: a_2, p2: wi0.a_2): MoveFolderViewModel {
        return MoveFolderViewModel(
            p2.a<String>(0, String::class),
            p2.a<String>(1, String::class),
            p2.a<Destination>(2, Destination::class),
        )
    }
}
