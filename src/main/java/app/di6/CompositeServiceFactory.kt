package app.di6

import app.document.draft.ToolsSyncRepository
import app.document.sync.DocumentToolsUpdater
import kotlin.jvm.functions.Function2
import parameter.ParametersHolder
import scope.Scope2

// app.document.sync.DocumentToolsUpdater
class CompositeServiceFactory : Function2<Scope2, ParametersHolder, DocumentToolsUpdater> {
    /**
     * The fourth argument names ToolsSyncRepository explicitly; the others rely on type inference
     * from the DocumentToolsUpdater constructor.
     */
    override fun invoke(p1: Scope2, p2: ParametersHolder): DocumentToolsUpdater = DocumentToolsUpdater(
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get<ToolsSyncRepository>(),
            p1.get(),
            p1.get(),
        )
}
