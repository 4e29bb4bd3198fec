/*
 * Resolves DefaultItemMapper from ten types in app.fields.dao plus a FieldDraftMapper, each an
 * unqualified class lookup in the Koin scope. The parameters holder is unused, and the factory is
 * an object shared by every resolution.
 */
package app.di6

import app.fields.dao.RecordStore
import app.fields.dao.AttachmentStore
import app.fields.dao.ElementStore
import app.fields.dao.ElementTypeStore
import app.fields.dao.ShareStore
import app.fields.dao.CommentStore
import app.fields.dao.FieldStore
import app.fields.dao.BulkAdder
import app.fields.dao.LinkStore
import app.fields.dao.BatchAdder
import app.codegen.DefaultItemMapper
import quaveren.FieldDraftMapper
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/** Definition corresponding to resolve DefaultItemMapper(11). */
internal object WideUseCaseFactory : Function2<Scope, ParametersHolder, DefaultItemMapper> {
    /**
     * Two arguments don't match their types: arrayFactory receives BulkAdder and folderMapper
     * receives BatchAdder, so check the constructor's parameter types before renaming or
     * rebinding. Named arguments make written order irrelevant to binding, but lookups still run
     * top to bottom. With RecordStore unbound, for example, none of the other ten is resolved.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): DefaultItemMapper =
        DefaultItemMapper(
            recordStore = p1.get(qualifier = null, clazz = RecordStore::class),
            attachmentStore = p1.get(qualifier = null, clazz = AttachmentStore::class),
            fieldDraftMapper = p1.get(qualifier = null, clazz = FieldDraftMapper::class),
            elementStore = p1.get(qualifier = null, clazz = ElementStore::class),
            elementTypeStore = p1.get(qualifier = null, clazz = ElementTypeStore::class),
            shareStore = p1.get(qualifier = null, clazz = ShareStore::class),
            commentStore = p1.get(qualifier = null, clazz = CommentStore::class),
            fieldStore = p1.get(qualifier = null, clazz = FieldStore::class),
            arrayFactory = p1.get(qualifier = null, clazz = BulkAdder::class),
            linkStore = p1.get(qualifier = null, clazz = LinkStore::class),
            folderMapper = p1.get(qualifier = null, clazz = BatchAdder::class),
        )
}
