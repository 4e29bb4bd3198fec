package app.util2

import f90.m_2

internal object MaybeIoMainTransformer : Function1<m_2<Any>, m_2<Any>> {
    /**
     * Applies the same scheduler pair as the other transformers, via s then n.
     */
    override fun invoke(maybe: m_2<Any>): m_2<Any> {
        return maybe.s(da0.a_2.c()).n(h90.a_2.a())
    }
}
