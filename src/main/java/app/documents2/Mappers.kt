package app.documents2

/**
 * Holds the mapper instances for this package. The property names do not match the types they
 * hold, so go by each type.
 */
internal class Mappers(
    val summaryMapper: DocumentMapper,
    val actionMapper: ItemMapper,
    val itemMapper: DetailsMapper,
    val detailsMapper: DocumentItemMapper
)
