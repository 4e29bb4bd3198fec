/*
 * Reports whether an id exists in RecordStore or in FullStore. The id is wrapped in a one-element
 * list and the two lookups are combined with a logical OR.
 */
package app.document.draft

import app.fields.dao.RecordStore
import app.repository.FullStore
import app.requirement.MetadataSource
import io.reactivex.Single

class GroupMembershipChecker(
    private val recordStore: RecordStore,
    private val fullStore: FullStore
) : MetadataSource {
    override fun fetchMetadata(id: String): Single<Boolean> {
        val list = listOf(id)
        // zipWith waits for both lookups, and an error from either one fails the result even when
        // the other would have found the id.
        return recordStore.exists(list)
            .zipWith(
                fullStore.exists(
                    list
                ),
                BooleanOrCombiner)
    }

    private object BooleanOrCombiner :
        (Boolean, Boolean) -> Boolean {
        override fun invoke(p1: Boolean, p2: Boolean) =
            p1 || p2
    }
}
