package app.codegen

import app.editor.field.Field
import app.editor.field.Tool
import f90.b_2

class ConstructorMapper(
    private val signatureMapper: SignatureMapper,
    private val typeMapper: CallMapper
) : ListingMapper() {

    /**
     * Tool entries are handed to CallMapper, and Field entries go through signatureMapper.
     */
    override fun mapGroupEntry(entity: Tool<*>, name: String, index: Int): b_2 =
        typeMapper.mapEntity(entity, name, index)

    override fun mapItemEntry(callable: Field<*>, name: String, index: Int): b_2 =
        signatureMapper.mapItem(callable, name, index)
}
