/*
 * Decodes a payload's documents field as plain strings through StringListAdapter.
 */
package folder.models

import folder.responses.StringListAdapter
import kotlinx.serialization.Serializable

@Serializable
class FolderResponseRawDocuments(
    @Serializable(with = StringListAdapter::class)
    val documents: List<String>
)
