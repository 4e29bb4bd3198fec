package app.util2

import f90.b_2

internal object CompletableIoMainTransformer :
    Function1<b_2, b_2> {
    /**
     * Scheduler calls F then y. The call order is kept the same as in the other transformers.
     */
    override fun invoke(completable: b_2): b_2 {
        return completable.F(da0.a_2.c()).y(h90.a_2.a())
    }
}
