/*
 * Routes listing entries to two mappers. Tool-based group entries go to callMapper's mapEntity,
 * and Field-based item entries go to signatureMapper's mapItem. In both cases name and index pass
 * through unchanged, and the delegate's Completable is returned.
 */
package app.codegen

import app.editor.field.Field
import app.editor.field.Tool
import io.reactivex.Completable
class ConstructorMapper(
    private val signatureMapper: SignatureMapper,
    private val callMapper: CallMapper
) : ListingMapper() {

    override fun mapGroupEntry(entity: Tool<*>, name: String, index: Int): Completable =
        callMapper.mapEntity(entity, name, index)

    override fun mapItemEntry(callable: Field<*>, name: String, index: Int): Completable =
        signatureMapper.mapItem(callable, name, index)
}
