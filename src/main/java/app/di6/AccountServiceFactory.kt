/*
 * Koin definition lambda that builds an EditorActionMapper: it resolves five collaborators from
 * the calling scope, passes them to the constructor and never reads the parameters holder.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.documentactions.DocumentUpdater
import app.document.fields.FieldLoader
import app.editor.navigation.EditorActionMapper
import app.editor.navigation.InstrumentBarStore
import app.editor.navigation.SignatureFieldController
import app.fieldmodel.InstrumentRepository
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class AccountServiceFactory : Lambda<Any?>(2), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(p0: Scope, p1: ParametersHolder): Any? {
        val eventType = p0.get<InstrumentBarStore>()
        val actionFieldFactory = p0.get<SignatureFieldController>()
        val fieldToLoaderMapperFactory = p0.get<DocumentUpdater>()
        val algorithmTable = p0.get<InstrumentRepository>()
        val eventStore = p0.get<FieldLoader>()
        // Arguments go in the same order they were looked up. A new mapper is built on each call
        // and returned as Any?, so callers get no static type.
        return EditorActionMapper(eventType, actionFieldFactory, fieldToLoaderMapperFactory, algorithmTable, eventStore)
    }
}
