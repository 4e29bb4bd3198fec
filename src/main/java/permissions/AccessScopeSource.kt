package permissions

import editor.feature.EditorOpenReason
import f90.z

interface AccessScopeSource {
    fun hasPermissions(vararg opts: EditorOpenReason): z<Boolean>
    fun fetchPermissions(): z<List<EditorOpenReason>>
}
