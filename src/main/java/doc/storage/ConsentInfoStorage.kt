/*
 * Abstraction for saving one consent record, whether new or existing.
 */
package doc.storage

interface ConsentInfoStorage {
    suspend fun insertOrUpdate(entity: LocalConsentInfo)
}
