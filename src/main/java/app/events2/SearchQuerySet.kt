/*
 * Carries a folder id into Resource.TextResource; the data class compares instances by folderId.
 */
package app.events2

import app.media.Resource

data class SearchQuerySet(override val folderId: String) : Resource.TextResource(folderId)
