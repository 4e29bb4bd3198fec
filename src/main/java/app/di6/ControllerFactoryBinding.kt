/*
 * Builds a DocumentInstrumentsSaver by resolving a FieldsActionRouter plus a DefaultItemMapper,
 * LinkMapper, SignatureMapper and CallMapper from the scope. The lookups run in constructor order,
 * and any type without an unqualified definition aborts the whole build before the saver is
 * constructed. The positional arguments must match that constructor order.
 */
package app.di6

import app.codegen.CallMapper
import app.codegen.DefaultItemMapper
import app.codegen.LinkMapper
import app.codegen.SignatureMapper
import app.editor.instruments.DocumentInstrumentsSaver
import app.editor.instruments.FieldsActionRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ControllerFactoryBinding : Function2<Scope, ParametersHolder, DocumentInstrumentsSaver> {
    override fun invoke(scope: Scope, params: ParametersHolder): DocumentInstrumentsSaver {
        val fieldsActionRouter: FieldsActionRouter = scope.get(FieldsActionRouter::class, null, null)
        val defaultItemMapper: DefaultItemMapper = scope.get(DefaultItemMapper::class, null, null)
        val linkMapper: LinkMapper = scope.get(LinkMapper::class, null, null)
        val signatureMapper: SignatureMapper = scope.get(SignatureMapper::class, null, null)
        val callMapper: CallMapper = scope.get(CallMapper::class, null, null)
        return DocumentInstrumentsSaver(fieldsActionRouter, defaultItemMapper, linkMapper, signatureMapper, callMapper)
    }
}
