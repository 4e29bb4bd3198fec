/*
 * Koin definition lambda that assembles a FieldElementRouter from six collaborators resolved in
 * the scope: a field mapper, three field factories, an element factory and a formatting state
 * factory.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import document.actions.ChoiceFieldFactory
import document.actions.FieldElementRouter
import document.actions.GroupFieldFactory
import document.actions.SignatureFieldFactory
import app.editor.resize.ElementFactory
import app.fieldmodel.FieldMapper
import app.editor.formatting.FormattingStateFactory
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class DownloadCoordinatorFactory : Lambda<Any?>(2), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(p0: Scope, p1: ParametersHolder): Any? {
        val fieldToLoaderMapperFactory = p0.get<FieldMapper>()
        val eventStore = p0.get<ChoiceFieldFactory>()
        val prefixedInstrumentApi = p0.get<GroupFieldFactory>()
        val eventType = p0.get<SignatureFieldFactory>()
        val eventBus = p0.get<ElementFactory>()
        val prefixedInstrumentApi2 = p0.get<FormattingStateFactory>()
        // Lookup order is not argument order: the router receives FieldMapper,
        // SignatureFieldFactory, ChoiceFieldFactory, GroupFieldFactory, ElementFactory, then
        // FormattingStateFactory, so only this argument list sets the positions.
        return FieldElementRouter(
            fieldToLoaderMapperFactory,
            eventType,
            eventStore,
            prefixedInstrumentApi,
            eventBus,
            prefixedInstrumentApi2
        )
    }
}
