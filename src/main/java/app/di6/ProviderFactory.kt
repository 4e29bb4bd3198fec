/*
 * This is one of the Koin definition lambdas in this package. Each receives a scope and a
 * parameters holder; this one reads only the scope.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import document.actions.SignatureFieldFactory
import editor.fields.FieldNameGenerator
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

/**
 * A singleton lambda that wraps a fetched FieldNameGenerator in a new SignatureFieldFactory.
 */
internal object ProviderFactory : Lambda<SignatureFieldFactory>(2), Function2<Scope, ParametersHolder, SignatureFieldFactory> {

    /**
     * If the FieldNameGenerator lookup fails, the failure propagates from here, so no
     * SignatureFieldFactory is built without one.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): SignatureFieldFactory =
        SignatureFieldFactory(p1.get(FieldNameGenerator::class, null, null) as FieldNameGenerator)
}
