package app.di6

import dialog.ContentViewModel
import kotlin.jvm.functions.Function2
import zi0.a_2

/**
 * Builds a ContentViewModel from a single positional String.
 */
internal object ServiceFactory : Function2<a_2, wi0.a_2, ContentViewModel> {
    /**
     * Index 0 of p2 must be a String; nothing is taken from p1.
     */
    override fun invoke(p1: a_2, p2: wi0.a_2): ContentViewModel {
        return ContentViewModel(
            p2.a<String>(0, String::class),
        )
    }
}
