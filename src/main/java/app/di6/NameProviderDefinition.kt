/*
 * Supplies a NameSource whose defaultName comes from the DocumentStorage.signsPath member, not
 * from anything in the scope.
 */
package app.di6

import app.cache.NameSource
import app.documents4.DocumentStorage
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NameProviderDefinition : Function2<Scope, ParametersHolder, NameSource> {

    override fun invoke(p1: Scope, p2: ParametersHolder): NameSource {
        // Reads the name lazily on each call
        return object : NameSource {
            /**
             * Later changes to signsPath show up through this same NameSource instance without
             * rebuilding it.
             */
            override val defaultName: String get() = DocumentStorage.signsPath
        }
    }
}
