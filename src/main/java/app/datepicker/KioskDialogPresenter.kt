/*
 * Decides, from kiosk settings and a kiosk permission check, whether the editor should show a done
 * message, a welcome message or a required-fields prompt. Each public observe method passes a
 * decision lambda to observeDialog. observeDialog pairs one settings emission with one permission
 * emission, subscribes on the io scheduler, and posts the lambda's outcome into a fresh LiveData
 * on the main thread. Errors are logged and reported, and the LiveData gets no value from them.
 * The dialogShown flag is shared by all calls on one presenter instance.
 */
package app.datepicker

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.instrument.InstrumentSource
import app.kiosk3.KioskSettings
import app.kiosk3.KioskSettingsRepository2
import app.logging.Log2
import app.reporting.ErrorReporter
import editor.feature.EditorOpenReason
import ui.AccessScopeSource

class KioskDialogPresenter internal constructor(
    private val instrumentSource: InstrumentSource,
    private val userRepository: KioskSettingsRepository2,
    private val featureAccess: AccessScopeSource,
    private val crashReporter: ErrorReporter
) {
    /**
     * Set to true once the required-fields prompt is approved and never reset here, so each
     * presenter approves the prompt at most once.
     */
    private var dialogShown: Boolean = false

    fun observeDoneData(): LiveData<DoneData?> = observeDialog { kioskSettings, isFullEditor ->
        val title = kioskSettings.doneTitle
        val message = kioskSettings.doneMessage
        // Returns null unless kiosk permission is granted and at least one of title or message has
        // text. Example: title "Thanks" with an empty message gives DoneData("Thanks", "").
        if ((title.isBlank() && message.isBlank()) || !isFullEditor) {
            return@observeDialog null
        }
        return@observeDialog DoneData(title, message)
    }
    fun observeWelcomeData(): LiveData<WelcomeData?> = observeDialog { kioskSettings, isFullEditor ->
        val title = kioskSettings.welcomeTitle
        val message = kioskSettings.welcomeMessage
        // Applies the same rule as the done data, to the welcome texts.
        if ((title.isBlank() && message.isBlank()) || !isFullEditor) {
            return@observeDialog null
        }
        return@observeDialog WelcomeData(title, message)
    }
    fun observeDialogIfCount(count: Int, type: String): LiveData<Boolean> = observeDialog { kioskSettings, isFullEditor ->
        val fieldsCount = countPendingDialogs(type)
        // True only when required fields exist, their number equals count exactly, prompting is
        // enabled, the prompt was not approved before, and permission is granted. Example: with 3
        // required fields and count 3, it gives true once, and any later emission or call gives
        // false.
        val shouldShow = fieldsCount > 0
                && fieldsCount == count
                && kioskSettings.prompt
                && !dialogShown
                && isFullEditor

        if (shouldShow) {
            dialogShown = true
        }
        return@observeDialog shouldShow
    }

    /**
     * Counts only the fields of the given type whose instrument is marked required.
     */
    private fun countPendingDialogs(type: String): Int =
        instrumentSource.getFields(type)
            .filter { it.instrument.isRequired }
            .count()

    /**
     * After an error the Rx stream terminates, so the LiveData from that call receives no further
     * values.
     */
    private fun handleError(error: Throwable) {
        Log2.error(Log2.tag(this), "Error while working with kiosk dialog", error)
        crashReporter.recordException(KioskDialogException(error))
    }

    @SuppressLint("CheckResult")
    private fun <R> observeDialog(action: (KioskSettings, Boolean) -> R): LiveData<R> {
        val liveData = MutableLiveData<R>()

        val dataSource = userRepository.observeSettings()
        // The permission result is passed to the decision lambda as isFullEditor.
        val flagSource = featureAccess.hasPermissions(EditorOpenReason.KIOSK)

        // zipWith pairs emissions in order, so each new decision needs a fresh value from both
        // streams. On the main thread, getOrNull unwraps the Result back to the lambda's value,
        // which may be null.
        dataSource.zipWith(flagSource, { settings, flag -> settings to flag })
            // Wrapped so that a null result can pass through the stream
            .map { Result.success(action(it.first, it.second)) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { liveData.value = it.getOrNull() },
                ::handleError
            )

        // Returned without a value; it gets one only after the first zipped pair is delivered on
        // the main thread.
        return liveData
    }
}
