package app.codegen

import app.editor.field.Field
import app.editor.field.Tool
import f90.b_2

/**
 * Same routing as ConstructorMapper, but with DefaultItemMapper and LinkMapper as the targets.
 */
class FunctionMapper(
    private val signatureMapper: DefaultItemMapper,
    private val typeMapper: LinkMapper
) : ListingMapper() {

    override fun mapGroupEntry(entity: Tool<*>, name: String, index: Int): b_2 =
        typeMapper.mapEntity(entity, name, index)

    override fun mapItemEntry(callable: Field<*>, name: String, index: Int): b_2 =
        signatureMapper.mapItem(callable, name, index)
}
