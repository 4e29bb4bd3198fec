/*
 * A singleton factory object that creates a new PendingFileHolder each time it is invoked, without
 * using the scope or parameters.
 */
package app.di6

import app.documents4.PendingFileHolder
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PendingFileHolderDefinition : Function2<Scope, ParametersHolder, PendingFileHolder> {

    override fun invoke(p1: Scope, p2: ParametersHolder): PendingFileHolder {
        return PendingFileHolder()
    }
}
