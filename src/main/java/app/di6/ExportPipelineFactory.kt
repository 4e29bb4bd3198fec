/*
 * Koin definition lambda that builds an AttachmentSyncGroup from four data-layer objects in the
 * scope: a record store, a full store, a document API and a template data source.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.editor.sync.AttachmentSyncGroup
import app.field.DocumentApi
import app.fields.dao.RecordStore
import app.repository.FullStore
import app.tools.dao.TemplateDataSource
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class ExportPipelineFactory : Lambda<Any?>(2), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(p0: Scope, p1: ParametersHolder): Any? {
        // Four lookups; the constructor order is RecordStore, FullStore, DocumentApi,
        // TemplateDataSource. Local names do not match these types.
        val fieldWithTextMemberDao = p0.get<DocumentApi>()
        val fieldDao = p0.get<RecordStore>()
        val documentMetadataStore = p0.get<FullStore>()
        val uuidProvider = p0.get<TemplateDataSource>()
        // The DocumentApi, looked up first, goes third here. Each call yields a new group,
        // returned as Any?, and the parameters holder is unused.
        return AttachmentSyncGroup(fieldDao, documentMetadataStore, fieldWithTextMemberDao, uuidProvider)
    }
}
