package app.di6

import app.document.sync.DocumentToolsUpdater
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// app.document.sync.DocumentToolsUpdater
class CompositeServiceFactory : Function2<Scope, ParametersHolder, DocumentToolsUpdater> {
    /**
     * Every argument relies on type inference from the DocumentToolsUpdater constructor.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): DocumentToolsUpdater = DocumentToolsUpdater(
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
        )
}
