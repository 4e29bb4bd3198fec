/*
 * Reads the current editor open reasons and checks requested ones against them.
 */
package permissions

import editor.feature.EditorOpenReason
import io.reactivex.Single

interface AccessScopeSource {
    fun hasPermissions(vararg opts: EditorOpenReason): Single<Boolean>
    fun fetchPermissions(): Single<List<EditorOpenReason>>

}
