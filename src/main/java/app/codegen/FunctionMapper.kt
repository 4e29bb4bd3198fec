/*
 * Has the same routing shape as ConstructorMapper but different targets. Tool group entries go to
 * linkMapper.mapEntity, and Field item entries go to defaultItemMapper.mapItem, with the arguments
 * passed through unchanged.
 */
package app.codegen

import app.editor.field.Field
import app.editor.field.Tool
import io.reactivex.Completable
class FunctionMapper(
    private val defaultItemMapper: DefaultItemMapper,
    private val linkMapper: LinkMapper
) : ListingMapper() {

    override fun mapGroupEntry(entity: Tool<*>, name: String, index: Int): Completable =
        linkMapper.mapEntity(entity, name, index)

    override fun mapItemEntry(callable: Field<*>, name: String, index: Int): Completable =
        defaultItemMapper.mapItem(callable, name, index)
}
