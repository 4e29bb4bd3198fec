/*
 * Koin factory lambda that builds a PagePlacer from an ItemResizer, a StateHolder, an
 * InstrumentSource and FieldSizeDefaults. ItemResizer is the type DefaultFactory returns, so the
 * resizer handed here comes from whichever definition Koin holds for that type.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.editor.resize.ItemResizer
import app.editor.resize.PagePlacer
import app.fieldmodel.FieldSizeDefaults
import app.instrument.InstrumentSource
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import com.meltadex.app.navigation.StateHolder
import org.koin.core.scope.Scope

class ProcessorFactory2 : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val itemResizer = p1.get(ItemResizer::class, null, null) as ItemResizer
        // The StateHolder lookup is stored as actionStore and goes to PagePlacer as its second
        // argument.
        val actionStore = p1.get(StateHolder::class, null, null) as StateHolder
        val instrumentSource = p1.get(InstrumentSource::class, null, null) as InstrumentSource
        val fieldSizeDefaults = p1.get(FieldSizeDefaults::class, null, null) as FieldSizeDefaults
        return PagePlacer(
            itemResizer,
            actionStore,
            instrumentSource,
            fieldSizeDefaults
        )
    }
}
