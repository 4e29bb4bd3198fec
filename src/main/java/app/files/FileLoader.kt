package app.files

import app.data.UploadSession
import dalvotra.RoleInfo
import editor.feature.EditorMode
import io.reactivex.Single

/**
 * Loads the signer roles of the documents open in the editor, for the given editor mode.
 */
interface FileLoader {
    fun loadGroups(files: List<UploadSession>, mode: EditorMode): Single<List<RoleInfo>>
}
