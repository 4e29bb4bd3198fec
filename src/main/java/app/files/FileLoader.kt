package app.files

import app.data.UploadSession
import app.instrument.InstrumentSource
import dalvotra.RoleInfo
import editor.feature.EditorMode
import io.reactivex.Single

/**
 * Loads the signer roles of the documents open in the editor, for the given editor mode.
 */
class FileLoader(private val instrumentSource: InstrumentSource) {
    /**
     * One entry a document: its name, page count, the index of its first page and its field count;
     * while editing, also the number of roles its fields are assigned to.
     */
    fun loadGroups(files: List<UploadSession>, mode: EditorMode): Single<List<RoleInfo>> = Single.fromCallable {
        files.map { file ->
            val fields = instrumentSource.getFields(file.documentId)
            val signers = if (mode == EditorMode.EDIT) {
                RoleInfo.Availability.Available(fields.map { it.instrument.role.id }.distinct().size)
            } else {
                RoleInfo.Availability.NotAvailable
            }
            RoleInfo(file.name, file.currentPage, file.allPages, fields.size, signers)
        }
    }
}
