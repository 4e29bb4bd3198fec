/*
 * Builds a DocumentsStorageImpl from six dependencies resolved in the Koin scope: user, document
 * DAO, roles, editor data, local mapping and JSON. Each is resolved by class with no qualifier.
 */
package app.di6

import com.google.gson.Gson
import app.data.dao.DocumentDao
import doc.storage.EditorDocumentDataProvider
import app.folders3.DocumentsStorageImpl
import localmapping.DocumentLocalMapper
import app.session2.UserRepository
import app.signing.role.RoleRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SyncControllerFactory : Function2<Scope, ParametersHolder, DocumentsStorageImpl> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): DocumentsStorageImpl {
        // Gson is resolved by class with no qualifier, so this storage uses whichever unnamed Gson
        // definition the scope holds.
        return DocumentsStorageImpl(
            scope.get(UserRepository::class, null, null),
            scope.get(DocumentDao::class, null, null),
            scope.get(RoleRepository::class, null, null),
            scope.get(EditorDocumentDataProvider::class, null, null),
            scope.get(DocumentLocalMapper::class, null, null),
            scope.get(Gson::class, null, null)
        )
    }
}
