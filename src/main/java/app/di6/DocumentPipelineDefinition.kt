/*
 * Builds a DocumentUploader for the injection container. Each of its six collaborators, from file
 * storage through PDF import and conversion to local document creation, is resolved from the
 * calling scope by the type of the matching constructor parameter.
 */
package app.di6

import app.documents5.DocumentUploader
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DocumentPipelineDefinition : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return DocumentUploader(
            fileStore = p1.get(),
            remoteSource = p1.get(),
            pdfImporter = p1.get(),
            assetFileLoader = p1.get(),
            pdfConverter = p1.get(),
            documentLocalCreator = p1.get(),
        )
    }
}
