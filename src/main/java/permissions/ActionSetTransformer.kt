package permissions

import editor.feature.EditorOpenReason
import f90.b_2
import f90.z

interface ActionSetTransformer : AccessScopeSource {
    fun savePermissions(perms: List<EditorOpenReason>, documentId: Long): b_2
    fun fetchPermissionsFor(key: String): z<List<EditorOpenReason>>
}
