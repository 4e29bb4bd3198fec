package app.util2

import f90.s

internal object SingleIoMainTransformer : Function1<s<Any?>, s<Any?>> {
    /**
     * Typed on Any? so the unchecked cast serves nullable T too.
     */
    override fun invoke(single: s<Any?>): s<Any?> {
        return single.B0(da0.a_2.c()).k0(h90.a_2.a())
    }
}
