/*
 * Koin definition lambda that builds an EditorActionsProvider from the scope's InstrumentSource
 * and AccessScopeSource, passed in that order; the parameters holder is not read and the result is
 * typed Any?.
 */
package app.di6

import permissions.AccessScopeSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.editor.state.EditorActionsProvider
import app.instrument.InstrumentSource
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class EditorActionsProviderFactory : Lambda<Any?>(2), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(p0: Scope, p1: ParametersHolder): Any? {
        val localStorage = p0.get<InstrumentSource>()
        val selectionSyncer = p0.get<AccessScopeSource>()
        return EditorActionsProvider(localStorage, selectionSyncer)
    }
}
