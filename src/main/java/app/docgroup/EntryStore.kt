package app.docgroup

/**
 * Persists and loads participant entries in batches, and rebuilds them from the documents.
 */
interface EntryStore {

    suspend fun saveEntries(entries: List<Participant>)

    suspend fun loadEntries(id: String): List<Participant>

    suspend fun prepareRoles(ids: List<String>)
}
