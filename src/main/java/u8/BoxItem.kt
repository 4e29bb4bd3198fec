package u8

/**
 * An entry of a Box folder listing: a folder ([BoxFolderItem]) or a file ([BoxFile]).
 */
open class BoxItem(
    val id: String,
    val name: String
)

class BoxFolderItem(id: String, name: String) : BoxItem(id, name)

class BoxFile(id: String, name: String) : BoxItem(id, name)

/**
 * The items of one Box folder.
 */
class BoxFolderContents(val items: List<BoxItem>)
