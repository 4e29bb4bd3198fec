/*
 * clearStorage maps each primary email the user repository emits through EmailStore.migrate,
 * applying subscribeOnIoMainScheduler to the chain.
 */
package app.documents4

import app.biometric.EmailStore
import app.session2.UserRepository
import app.util2.subscribeOnIoMainScheduler

class StorageCleaner(
    private val userRepository: UserRepository,
    private val storage: EmailStore
) {

    fun clearStorage() {
        userRepository.observePrimaryEmail().map(storage::migrate).subscribeOnIoMainScheduler()
    }
}
