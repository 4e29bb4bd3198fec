/*
 * A singleton factory object that returns a new DocumentSyncManager on every invocation; the scope
 * and parameters are not used.
 */
package app.di6

import app.sync.DocumentSyncManager
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DocumentSyncManagerDefinition : Function2<Scope, ParametersHolder, DocumentSyncManager> {

    override fun invoke(p1: Scope, p2: ParametersHolder): DocumentSyncManager {
        return DocumentSyncManager()
    }
}
