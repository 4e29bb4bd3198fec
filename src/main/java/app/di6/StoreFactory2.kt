package app.di6

import document.actions.ShapeFieldFactory
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import scaling.ElementScaler
import zi0.a_2

/**
 * A singleton lambda. It creates a new ShapeFieldFactory from an ElementScaler on each call.
 */
internal object StoreFactory2 : Lambda<ShapeFieldFactory>(2), Function2<a_2, wi0.a_2, ShapeFieldFactory> {

    override fun invoke(p1: a_2, p2: wi0.a_2): ShapeFieldFactory =
        ShapeFieldFactory(p1.e(ElementScaler::class, null, null) as ElementScaler)
}
