package app.documents2

/**
 * Holds the mapper instances of the folder repository: subfolders, group details, folder items
 * and documents.
 */
internal class Mappers(
    val folderMapper: ItemMapper,
    val detailsMapper: DetailsMapper,
    val itemMapper: DocumentItemMapper,
    val documentMapper: DocumentMapper
)
