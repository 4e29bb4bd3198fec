package app.di6

import app.editor.resize.ItemResizer
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import zi0.a_2

/**
 * Takes no dependencies and returns a fresh ItemResizer. ProcessorFactory2 fetches this type.
 */
class DefaultFactory : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {

    override fun invoke(p1: a_2, p2: wi0.a_2): Any = ItemResizer()
}
