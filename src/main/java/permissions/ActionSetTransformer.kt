/*
 * Adds saving reasons for a document id and reading reasons by key to the permission source.
 */
package permissions

import editor.feature.EditorOpenReason
import io.reactivex.Completable
import io.reactivex.Single

interface ActionSetTransformer : AccessScopeSource {
    fun savePermissions(perms: List<EditorOpenReason>, documentId: Long): Completable
    fun fetchPermissionsFor(key: String): Single<List<EditorOpenReason>>

}
