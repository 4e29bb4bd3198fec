/*
 * Creates the app.document.mapping DocumentMetadataSaver, a different class from the
 * app.document.invite one of the same simple name built by ComposedHandlerFactory.
 */
package app.di6

import app.data.dao.DocumentMetadataDao
import app.selvavan.fields.ToolsSerializer
import app.document.mapping.DocumentMetadataSaver
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/** Definition corresponding to resolve DocumentMetadataSaver(DocumentMetadataDao, ToolsSerializer). */
internal object MetadataSaverFactory : Function2<Scope, ParametersHolder, DocumentMetadataSaver> {
    /**
     * localStore takes DocumentMetadataDao and toolsSerializer takes ToolsSerializer, both
     * resolved from the scope.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): DocumentMetadataSaver =
        DocumentMetadataSaver(
            localStore = p1.get(qualifier = null, clazz = DocumentMetadataDao::class),
            toolsSerializer = p1.get(qualifier = null, clazz = ToolsSerializer::class)
        )
}
