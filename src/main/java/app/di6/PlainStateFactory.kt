package app.di6

import app.editor.limit.PageIndexRemapper
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import zi0.a_2

/**
 * Needs no dependencies. Both p1 and p2 are ignored.
 */
internal object PlainStateFactory : Lambda<PageIndexRemapper>(2), Function2<a_2, wi0.a_2, PageIndexRemapper> {

    /**
     * Each call returns a fresh PageIndexRemapper.
     */
    override fun invoke(p1: a_2, p2: wi0.a_2): PageIndexRemapper = PageIndexRemapper()
}
