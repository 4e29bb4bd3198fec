package app.di6

import app.cache.NameSupplier
import app.documents4.DocumentStorage
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Supplies names from DocumentStorage defaults rather than from any scope dependency.
 */
object NameProviderDefinition : Function2<Scope, ParametersHolder, NameSupplier> {

    override fun invoke(p1: Scope, p2: ParametersHolder): NameSupplier {
        // Reads the name lazily on each call
        return NameSupplier {
            // Read on each invocation, so a change to the default shows up without rebuilding the
            // supplier.
            DocumentStorage.CloudFolderDefaults.defaultName
        }
    }
}
