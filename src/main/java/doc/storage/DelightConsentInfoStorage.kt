/*
 * Saves consent records through ElectronicConsentQueries taken from SettingsStore.cache, running
 * each write on the IO dispatcher. The secondary constructor supplies
 * CoroutineDispatchers.default, so callers need only the settings store.
 */
package doc.storage

import app.dispatch.CoroutineDispatchers
import app.docstore.ElectronicConsent
import app.docstore.ElectronicConsentQueries
import app.settings.SettingsStore
import kotlinx.coroutines.withContext

class DelightConsentInfoStorage(
    settings: SettingsStore,
    private val dispatcherProvider: CoroutineDispatchers,
) : ConsentInfoStorage {

    constructor(settings: SettingsStore) : this(settings, CoroutineDispatchers.default)

    /**
     * settings.cache is read once, on first use of dao, which happens inside the IO context of
     * insertOrUpdate.
     */
    private val lazyDao = lazy { settings.cache }
    private val dao: ElectronicConsentQueries
        get() = lazyDao.value

    private fun LocalConsentInfo.toConsentEntity(): ElectronicConsent {
        // Arguments are positional and must follow the parameter order of ElectronicConsent.
        return ElectronicConsent(
            documentId,
            consentId,
            fieldInviteId,
            consentText,
            isAccepted,
        )
    }
    override suspend fun insertOrUpdate(entity: LocalConsentInfo) {
        withContext(dispatcherProvider.ioDispatcher) {
            dao.insertConsent(electronicConsent = entity.toConsentEntity())
        }
    }
}
