/*
 * Loads the fields of several documents and splits them into fields whose role matches one of
 * their document's roles and fields whose role matches none. loadFieldGroup handles one document:
 * it waits for the document's roles, reads the document's fields, and copies the matching role's
 * name and color into each matched field. loadFields runs these per-document Singles one after
 * another and merges the partitions into one ActionBundle, with matched fields as items and the
 * rest as footer items.
 */
package app.document.fields

import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement
import app.editor.navigation.EditorRolesManager
import app.folders3.DocumentId
import app.instrument.InstrumentSource
import app.signing.role.RoleId
import document.actions.ActionBundle
import io.reactivex.Single
class FieldLoader(
    private val dataSource: InstrumentSource,
    private val editorRolesManager: EditorRolesManager
) {

    /**
     * Builds one document's fields split by whether their role id matches one of the document's
     * roles. The result is mapped on the scheduler given to observeOn.
     */
    private fun loadFieldGroup(documentId: String) = editorRolesManager.getRoles(documentId).map { roles ->
        val fields = dataSource.getFields(documentId)
        val matched = ArrayList<PageElement<Field<DomainField>>>()
        val unmatched = ArrayList<PageElement<Field<DomainField>>>()
        fields.forEach { item ->
            val role = roles.firstOrNull {
                RoleId.isSameValue(it.id, item.instrument.role.id)
            }
            if (role != null) {
                // A matched field takes the document role's name and color index, replacing the
                // name and color the field carried.
                matched.add(
                    item.copy(
                        instrument = item.instrument.copy(
                            role = item.instrument.role.copy(
                                name = role.name,
                                colorIndex = role.getColorIndex()
                            )
                        )
                    )
                )
            } else {
                // A field whose role id matches none of the document's roles is kept exactly as
                // read.
                unmatched.add(item)
            }
        }

        // observeOn affects only the operators after this map. The partition itself is built on
        // the thread where getRoles emits, and the concat, toList and map in loadFields run on the
        // io scheduler.
        FieldPartition(matched, unmatched)
    }.observeOn(io.reactivex.schedulers.Schedulers.io())

    fun loadFields(list: List<DocumentId>): Single<ActionBundle> {
        // concat subscribes to each document's Single only after the previous one succeeds, so
        // matched and unmatched fields keep the order of the list. An empty list gives an
        // ActionBundle with two empty lists, and one failing document fails the whole result.
        return Single.concat(list.map { loadFieldGroup(it.value) })
            .toList()
            .map { list ->
                val matched = ArrayList<PageElement<Field<DomainField>>>()
                val unmatched = ArrayList<PageElement<Field<DomainField>>>()
                list.forEach {
                    matched.addAll(it.getMatched())
                    unmatched.addAll(it.getUnmatched())
                }
                ActionBundle(
                    items = matched,
                    footerItems = unmatched
                )
            }
    }

    class FieldPartition(
        private val matched: List<PageElement<Field<DomainField>>>,
        private val unmatched: List<PageElement<Field<DomainField>>>
    ) {
        fun getUnmatched(): List<PageElement<Field<DomainField>>> {
            return unmatched
        }

        fun getMatched(): List<PageElement<Field<DomainField>>> {
            return matched
        }
    }
}
