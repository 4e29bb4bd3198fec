/*
 * Koin definition lambda that assembles a TextFormattingEditor from an EditorController, the
 * shared InstrumentSource and a TextMeasurer, each resolved from the calling scope.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.document.signature.TextMeasurer
import app.editor.mode.EditorController
import app.editor.formatting.TextFormattingEditor
import app.instrument.InstrumentSource
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class ScheduleFactory : Lambda<Any?>(2), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(p0: Scope, p1: ParametersHolder): Any? {
        // Lookup order matches the constructor: EditorController, InstrumentSource, TextMeasurer.
        // The local names do not describe these types.
        val consentPreferences = p0.get<EditorController>()
        val localStorage = p0.get<InstrumentSource>()
        val textMeasurer = p0.get<TextMeasurer>()
        // A new editor is built on each call and returned as Any?; the parameters holder plays no
        // part.
        return TextFormattingEditor(consentPreferences, localStorage, textMeasurer)
    }
}
