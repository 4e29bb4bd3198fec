package app.di6

import app.editor.resize.ItemResizer
import app.editor.resize.PagePlacer
import app.fieldmodel.FieldSizeDefaults
import app.instrument.InstrumentSource
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import store.ActionStore
import zi0.a_2

/**
 * Builds a PagePlacer. It needs an ItemResizer, which DefaultFactory creates without dependencies.
 */
class ProcessorFactory2 : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {

    override fun invoke(p1: a_2, p2: wi0.a_2): Any {
        val itemResizer = p1.e(ItemResizer::class, null, null) as ItemResizer
        val actionStore = p1.e(ActionStore::class, null, null) as ActionStore
        val instrumentSource = p1.e(InstrumentSource::class, null, null) as InstrumentSource
        val fieldSizeDefaults = p1.e(FieldSizeDefaults::class, null, null) as FieldSizeDefaults
        // Resizer, action store, instrument source, then size defaults, in fetch order.
        return PagePlacer(
            itemResizer,
            actionStore,
            instrumentSource,
            fieldSizeDefaults
        )
    }
}
