/*
 * Builds the app.document.invite DocumentMetadataSaver for Koin by pulling its four collaborators
 * out of the resolving scope. The parameters holder passed at resolution is ignored.
 */
package app.di6

import app.document.draft.DocumentGroupRepository
import app.data.dao.DocumentMetadataDao
import app.document.invite.DocumentMetadataSaver
import app.session2.UserRepository
import meltadex.fieldmapping.FieldJsonSerializer
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/** Definition corresponding to resolve DocumentMetadataSaver(DocumentGroupRepository, DocumentMetadataDao, FieldJsonSerializer, UserRepository). */
internal class ComposedHandlerFactory : Function2<Scope, ParametersHolder, DocumentMetadataSaver> {
    /**
     * Each dependency is an unqualified lookup by class, so Koin throws if any of the four types
     * has no definition reachable from this scope.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): DocumentMetadataSaver =
        DocumentMetadataSaver(
            documentGroupRepository = p1.get(qualifier = null, clazz = DocumentGroupRepository::class),
            documentMetadataDao = p1.get(qualifier = null, clazz = DocumentMetadataDao::class),
            serializer = p1.get(qualifier = null, clazz = FieldJsonSerializer::class),
            userRepository = p1.get(qualifier = null, clazz = UserRepository::class),
        )
}
