/*
 * Builds a TemplateDocumentHandler for Koin from five scope lookups, each typed by the matching
 * constructor parameter.
 */
package app.di6

import app.template.TemplateDocumentHandler
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ContextFactory : Function2<Scope, ParametersHolder, TemplateDocumentHandler> {
    /**
     * Arguments come only from the scope p1.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): TemplateDocumentHandler = TemplateDocumentHandler(
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
        )
}
