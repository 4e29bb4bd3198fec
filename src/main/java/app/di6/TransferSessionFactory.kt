/*
 * Koin definition lambda, declared as SessionBridge, that builds an ElectronicConsentResolver from
 * the scope's DocumentRepository and ConsentPreferences, passed in that order, returning it as
 * Any? without reading the parameters holder.
 */
package app.di6

import app.consent.ConsentPreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.editor.signing.ElectronicConsentResolver
import app.folders3.DocumentRepository
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class SessionBridge : Lambda<Any?>(2), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(p0: Scope, p1: ParametersHolder): Any? {
        val digitalSignatureStore = p0.get<DocumentRepository>()
        val cloudSignatureStore = p0.get<ConsentPreferences>()
        return ElectronicConsentResolver(digitalSignatureStore, cloudSignatureStore)
    }
}
