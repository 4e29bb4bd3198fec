/*
 * Koin factory lambda that builds an ElementDataResolver from five lookups: ChoiceFieldFactory,
 * GroupFieldFactory, CameraOptionsSource, ElementFactory and InstrumentSource. ChoiceFieldFactory
 * and CameraOptionsSource are the types ApiClientFactory and RepositoryFactory3 return. If those
 * lambdas define them, resolving this also needs SessionSettingsStore, AccessScopeSource and
 * SignInstrumentFactory to be resolvable.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.camera.options.CameraOptionsSource
import app.editor.resize.ElementFactory
import app.editor.state.ElementDataResolver
import app.instrument.InstrumentSource
import document.actions.ChoiceFieldFactory
import document.actions.GroupFieldFactory
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

class SessionCoordinatorFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {

    /**
     * Nothing from the parameters holder is used; every constructor argument comes from the scope,
     * in the order declared below.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val choiceFieldFactory = p1.get(ChoiceFieldFactory::class, null, null) as ChoiceFieldFactory
        val groupFieldFactory = p1.get(GroupFieldFactory::class, null, null) as GroupFieldFactory
        val cameraOptionsSource = p1.get(CameraOptionsSource::class, null, null) as CameraOptionsSource
        val elementFactory = p1.get(ElementFactory::class, null, null) as ElementFactory
        val instrumentSource = p1.get(InstrumentSource::class, null, null) as InstrumentSource
        return ElementDataResolver(
            choiceFieldFactory,
            groupFieldFactory,
            cameraOptionsSource,
            elementFactory,
            instrumentSource
        )
    }
}
