/*
 * Builds an InviteProcessor from nine collaborators, each resolved from the calling scope by the
 * type of its constructor parameter. They cover document management, verification, resource
 * dispatch, sync, the document and user repositories, consent and document opening.
 */
package app.di6

import app.pushnotify.InviteProcessor
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class InviteProcessorDefinition : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return InviteProcessor(
            documentManager = p1.get(),
            documentVerifier = p1.get(),
            resourceDispatcher = p1.get(),
            syncRepository = p1.get(),
            documentSyncManager = p1.get(),
            documentRepository = p1.get(),
            userRepository = p1.get(),
            consentService = p1.get(),
            documentOpener = p1.get(),
        )
    }
}
