/*
 * Koin definition lambda that builds a FormattingStateFactory from the Android Context, the
 * InstrumentSource and a SelectionSyncer, all resolved from the scope.
 */
package app.di6

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.editor.formatting.FormattingStateFactory
import app.editor.formatting.SelectionSyncer
import app.instrument.InstrumentSource
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class NotificationFactory : Lambda<Any?>(2), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(p0: Scope, p1: ParametersHolder): Any? {
        val context = p0.get<Context>()
        val localStorage = p0.get<InstrumentSource>()
        val selectionSyncer = p0.get<SelectionSyncer>()
        // The result, typed Any?, is the FormattingStateFactory that the FieldElementRouter
        // definition requests from the scope.
        return FormattingStateFactory(context, localStorage, selectionSyncer)
    }
}
