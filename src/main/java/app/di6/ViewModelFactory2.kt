/*
 * Koin factory lambda that builds an ItemActionProvider from five scope lookups:
 * GroupFieldFactory, InstrumentSource, FieldReducer, AccessScopeSource and EditorScreen, passed in
 * that order.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.instrument.InstrumentSource
import app.documentactions.EditorScreen
import app.editor.state.ItemActionProvider
import document.actions.GroupFieldFactory
import fields.FieldReducer
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import ui.AccessScopeSource
import org.koin.core.scope.Scope

class ViewModelFactory2 : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val groupFieldFactory = p1.get(GroupFieldFactory::class, null, null) as GroupFieldFactory
        val instrumentSource = p1.get(InstrumentSource::class, null, null) as InstrumentSource
        val fieldReducer = p1.get(FieldReducer::class, null, null) as FieldReducer
        val accessScopeSource = p1.get(AccessScopeSource::class, null, null) as AccessScopeSource
        // The fifth lookup requests EditorScreen and stores it as documentUpdater. The KClass
        // argument, not the local name, decides which definition Koin returns.
        val documentUpdater = p1.get(EditorScreen::class, null, null) as EditorScreen
        return ItemActionProvider(
            groupFieldFactory,
            instrumentSource,
            fieldReducer,
            accessScopeSource,
            documentUpdater
        )
    }
}
