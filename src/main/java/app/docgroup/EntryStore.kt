package app.docgroup

/**
 * Persists, loads and removes participant entries in batches.
 */
interface EntryStore {

    suspend fun saveEntries(entries: List<Participant>)

    suspend fun loadEntries(id: String): List<Participant>

    suspend fun deleteEntries(ids: List<String>)
}
