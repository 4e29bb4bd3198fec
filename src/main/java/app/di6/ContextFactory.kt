package app.di6

import app.template.TemplateDocumentHandler
import kotlin.jvm.functions.Function2
import parameter.ParametersHolder
import scope.Scope2

/**
 * Resolves all five TemplateDocumentHandler arguments from the scope by inferred type.
 */
class ContextFactory : Function2<Scope2, ParametersHolder, TemplateDocumentHandler> {
    override fun invoke(p1: Scope2, p2: ParametersHolder): TemplateDocumentHandler = TemplateDocumentHandler(
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
        )
}
