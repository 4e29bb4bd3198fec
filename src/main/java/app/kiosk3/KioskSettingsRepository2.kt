/*
 * Stores per-user kiosk settings under the current user's id, and passes kiosk name config calls
 * straight through to a second store. saveSettings and observeSettings both resolve the user
 * first, then convert between KioskSettings and KioskSettingsEntity field by field. When nothing
 * is stored, observeSettings falls back to defaults built from the user. The name config methods
 * need no user.
 */
package app.kiosk3

import app.kiosk.KioskNameApi
import app.kiosk.KioskNameConfigEntity
import app.kiosk.nameconfig.FieldOption
import app.session2.UserRepository
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

class KioskSettingsRepository2(
    private val userRepository: UserRepository,
    private val settingsStore: KioskNameApi,
    private val settingsDao: KioskSettingsRepository
) {

    fun saveSettings(settings: KioskSettings): Completable {
        return userRepository.getUserOrDefault()
            .map { user -> buildEntity(user.id, settings) }
            .flatMapCompletable { settingsDao.saveSettings(it) }
    }

    /**
     * If the stored load completes empty, switchIfEmpty subscribes to the default Single, which
     * fetches the user a second time.
     */
    fun observeSettings(): Single<KioskSettings> {
        return userRepository.getUserOrDefault()
            .flatMapMaybe { user -> settingsDao.loadSettings(user.id) }
            .map { model -> mapToModel(model) }
            .switchIfEmpty(loadDefaultSettings())
    }


    private fun loadDefaultSettings(): Single<KioskSettings> {
        return userRepository.getUserOrDefault()
            .map(DefaultKioskSettingsFactory)
    }

    /**
     * Completes empty when no value exists for the name.
     */
    fun findSettingsValue(name: String): Maybe<String> {
        return settingsStore.fetchKioskName(name)
    }

    /**
     * Saves the value under the option's key.
     */
    fun insertSettingsRecord(option: FieldOption, value: String): Completable {
        return settingsStore.saveKioskName(KioskNameConfigEntity(value, option.key))
    }

    fun deleteSettings(id: String) = settingsStore.delete(id)

    /**
     * Some names differ between the two types: welcomeMessage maps to welcomeText, doneMessage to
     * doneText, email to autoEmailText, and folderName to autoArchiveFolderName. mapToModel must
     * reverse exactly these pairs, or a save followed by a load would return different settings.
     */
    private fun buildEntity(userId: String, settings: KioskSettings): KioskSettingsEntity =
        KioskSettingsEntity(
            userId = userId,
            welcomeTitle = settings.welcomeTitle,
            welcomeText = settings.welcomeMessage,
            prompt = settings.prompt,
            doneTitle = settings.doneTitle,
            doneText = settings.doneMessage,
            autoArchiveFolderId = settings.archiveFolderId,
            autoArchive = settings.autoArchive,
            autoArchiveFolderName = settings.folderName,
            autoEmail = settings.autoEmail,
            autoEmailText = settings.email,
            pin = settings.pin
        )

    private fun mapToModel(entity: KioskSettingsEntity): KioskSettings =
        KioskSettings(
            welcomeTitle = entity.welcomeTitle,
            welcomeMessage = entity.welcomeText,
            prompt = entity.prompt,
            doneTitle = entity.doneTitle,
            doneMessage = entity.doneText,
            archiveFolderId = entity.autoArchiveFolderId,
            autoArchive = entity.autoArchive,
            folderName = entity.autoArchiveFolderName,
            autoEmail = entity.autoEmail,
            email = entity.autoEmailText,
            pin = entity.pin
        )
}
