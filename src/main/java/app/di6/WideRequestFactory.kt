package app.di6

import app.field.DocumentApi
import app.field.ContactApi
import app.field.TemplateApi
import app.field.FieldApi
import app.field.SignatureApi
import app.field.FolderApi
import app.field.RecipientApi
import app.field.BatchDeleteApi
import app.field.AttachmentApi
import app.field.BulkDeleteApi
import quaveren.FieldPayloadMapper
import app.codegen.SignatureMapper
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/** Definition corresponding to resolve SignatureMapper(11). */
internal object WideRequestFactory : Function2<Scope, ParametersHolder, SignatureMapper> {
    /**
     * Eleven unqualified lookups feeding the mapper; fieldPayloadMapper is the only non-API dependency.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): SignatureMapper =
        SignatureMapper(
            documentApi = p1.get(qualifier = null, clazz = DocumentApi::class),
            contactApi = p1.get(qualifier = null, clazz = ContactApi::class),
            fieldPayloadMapper = p1.get(qualifier = null, clazz = FieldPayloadMapper::class),
            templateApi = p1.get(qualifier = null, clazz = TemplateApi::class),
            fieldApi = p1.get(qualifier = null, clazz = FieldApi::class),
            signatureApi = p1.get(qualifier = null, clazz = SignatureApi::class),
            folderApi = p1.get(qualifier = null, clazz = FolderApi::class),
            recipientApi = p1.get(qualifier = null, clazz = RecipientApi::class),
            batchDeleteApi = p1.get(qualifier = null, clazz = BatchDeleteApi::class),
            attachmentApi = p1.get(qualifier = null, clazz = AttachmentApi::class),
            bulkDeleteApi = p1.get(qualifier = null, clazz = BulkDeleteApi::class),
        )
}
