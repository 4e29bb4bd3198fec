/*
 * Looks up InviteRole entries for a batch of ids, suspending while it works.
 */
package app.docgroup

interface EntryLookup {
    suspend fun findByIds(ids: List<String>): List<InviteRole>
}
