/*
 * Folder row for the list, exposing its name as title and its private enabled flag through
 * isEnabled.
 */
package document3

import app.navigation.Text2

data class FolderContent(
    override val id: String,
    override val name: Text2,
    override val created: Long,
    val innerItemsCount: Int = -1,
    private val enabled: Boolean = true,
) : ListItem(id, name, created) {
    val title
        get() = name

    val isEnabled
        get() = enabled
}
