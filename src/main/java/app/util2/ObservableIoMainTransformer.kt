package app.util2

import f90.z

internal object ObservableIoMainTransformer : Function1<z<Any>, z<Any>> {
    /**
     * Same calls as applyObservableIoMain, shared as a single object.
     */
    override fun invoke(observable: z<Any>): z<Any> {
        return observable.T(da0.a_2.c()).L(h90.a_2.a())
    }
}
