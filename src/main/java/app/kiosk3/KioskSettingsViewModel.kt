/*
 * Backs the kiosk settings screen through LiveData. loadDefaults publishes stored settings, with
 * blanks filled from resources, together with the naming state loaded after them. Every setter
 * goes through updateSettings, which chains onto lastUpdate so saves run in call order, each on
 * freshly read settings. The archive switch and folder choice change only stateLiveData until
 * submitSettings saves it, then saves the settings with the pin and posts a route that closes the
 * screen.
 */
package app.kiosk3

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.analytics.EditorEvents
import app.kiosk.nameconfig.Availability
import app.kiosk.nameconfig.NameConfigInteractor
import app.kiosk.nameconfig.NameConfigState
import app.kiosk.nameconfig.NameOptionItemMapper
import app.kiosk.nameconfig.NameOptionValue
import app.media.OnceValue
import app.picker.DefaultAction
import com.meltadex.app_core.mvvm.BaseViewModel
import editor.feature.EditorRoute
import io.reactivex.Completable
import io.reactivex.Single

class KioskSettingsViewModel(
    private val userId: String,
    private val repository: KioskSettingsRepository2,
    private val mapper: NameConfigInteractor,
    private val documentStore: EditorEvents,
    private val defaults: KioskSettingsDefaults,
) : BaseViewModel() {

    val settingsLiveData = MutableLiveData<KioskSettings>()
    val messageLiveData = MutableLiveData<String>()
    val promptLiveData = MutableLiveData<Boolean>()
    val stateLiveData = MutableLiveData<NameConfigState>()
    val foldersLiveData = MutableLiveData<OnceValue<List<DefaultAction>>>()

    /**
     * Tail of the save chain; it starts complete so the first edit runs at once, and each
     * updateSettings call replaces it.
     */
    private var lastUpdate: Completable = Completable.complete()

    fun loadDefaults(context: Context) {
        // The naming state is loaded only after the settings succeed; if either step fails, the
        // Single errors and no pair reaches onSuccess.
        bySubscribeCompose(
            single = defaults
                .loadWithDefaults(context)
                .flatMap { settings ->
                    mapper.loadState(context, userId).map { settings to it }
                },
            onSuccess = { (settings, nameConfigState) ->
                applyState(settings, nameConfigState)
                resetPrompt(nameConfigState)
            },
        )
    }

    private fun applyState(settings: KioskSettings, nameConfigState: NameConfigState) {
        // Settings and message are posted, but stateLiveData is set directly, so resetPrompt,
        // which runs next, reads the new availability through isArchiveActive.
        settingsLiveData.postValue(settings)
        messageLiveData.postValue(settings.folderName)
        stateLiveData.value = nameConfigState
    }

    // The prompt stays as it is only when no option is chosen and archiving is switched on.
    private fun resetPrompt(nameConfigState: NameConfigState) {
        if (!(nameConfigState.optionValue is NameOptionValue.NoValue && isArchiveActive())) {
            promptLiveData.value = false
        }
    }

    fun setWelcomeTitle(text: String) = updateSettings { it.copy(welcomeTitle = text) }

    fun setWelcomeMessage(text: String) = updateSettings { it.copy(welcomeMessage = text) }

    fun setDoneTitle(text: String) = updateSettings { it.copy(doneTitle = text) }

    fun setDoneMessage(text: String) = updateSettings { it.copy(doneMessage = text) }

    fun setPin(email: String) = updateSettings { it.copy(email = email) }

    fun setPromptEnabled(isEnabled: Boolean) = updateSettings { it.copy(prompt = isEnabled) }

    fun setArchiveEnabled(isEnabled: Boolean) {
        val currentState = stateLiveData.value
        val availability = currentState?.availability
        // Only an Available state is changed; with no state loaded the call does nothing, and
        // nothing is saved until submitSettings.
        if (currentState == null || availability !is Availability.Available) return
        stateLiveData.value = currentState.copy(availability = availability.copy(isChecked = isEnabled))
    }

    fun setAutoArchiveEnabled(isEnabled: Boolean) = updateSettings { it.copy(autoArchive = isEnabled) }

    fun setAutoEmailEnabled(isEnabled: Boolean) = updateSettings { it.copy(autoEmail = isEnabled) }

    fun setPinAndNotify(folderId: String, folderName: String) {
        updateSettings {
            it.copy(
                folderName = folderName,
                archiveFolderId = folderId,
            )
        }
        // The message is posted at once, before the queued save has run or succeeded.
        messageLiveData.postValue(folderName)
    }

    fun selectFolder(folderId: String) {
        // Picking a folder makes isArchiveSwitchable false; with no state loaded the value stays
        // null.
        stateLiveData.value = stateLiveData.value?.copy(optionValue = NameOptionValue.SelectedValue(folderId))
    }

    fun togglePrompt() {
        // null and true both become false, and false becomes true.
        promptLiveData.value = promptLiveData.value == false
    }

    /**
     * Once the previous update has finished, the naming state is saved, then the latest stored
     * settings with the entered pin; a failure in the naming step stops the settings step.
     */
    fun submitSettings(pin: String, route: EditorRoute) {
        // The route must hold at least one document id, since first() throws on an empty list;
        // onErrorComplete keeps a failed earlier edit from blocking the submit.
        bySubscribeCompose(
            completable = lastUpdate.onErrorComplete()
                .andThen(currentSettingsSource())
                .andThen(repository.observeSettings())
                .flatMapCompletable { repository.saveSettings(it.copy(pin = pin)) },
            onComplete = {
                documentStore.onKioskLaunched(route.documentIds.first().value)
                postMessage(route.copy(closeCurrentScreen = true))
            },
        )
    }

    fun loadFolders() {
        // With no state or no field data, an empty folder list is published.
        val folders = stateLiveData.value?.availableFieldNameData?.values.orEmpty().asSequence()
        foldersLiveData.value = OnceValue(NameOptionItemMapper.toListItems(folders.toList()))
    }

    /**
     * Example: NoValue with a checked Available state gives true; any SelectedValue gives false.
     */
    fun isArchiveSwitchable(): Boolean =
        isArchiveActive() && !(stateLiveData.value?.optionValue is NameOptionValue.SelectedValue)

    /**
     * A null state gives null availability, which fails the is-check and returns false.
     */
    private fun isArchiveActive(): Boolean = stateLiveData.value?.availability.let {
        it is Availability.Available && it.isChecked
    }

    /**
     * Each call reads the stored settings afresh once the previous update has finished, so quick
     * edits build on one another.
     */
    private fun updateSettings(transform: (KioskSettings) -> KioskSettings) {
        // onErrorComplete keeps one failed save from stopping every later edit in the chain.
        val subscribable = lastUpdate.onErrorComplete()
            .andThen(repository.observeSettings())
            .map(transform)
            .flatMap { settings ->
                repository.saveSettings(settings)
                    .andThen(Single.just(settings))
            }
            .cache()
        // Without cache() above, the next update subscribing to lastUpdate would repeat this read
        // and save instead of sharing the run.
        lastUpdate = Completable.fromSingle(subscribable)
        bySubscribeCompose(subscribable)
    }

    /**
     * With no naming state loaded this completes at once, so the submit still saves the settings.
     */
    private fun currentSettingsSource(): Completable =
        stateLiveData.value
            ?.let { mapper.saveState(it, userId) }
            ?: Completable.complete()
}
