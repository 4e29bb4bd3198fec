/*
 * Base for experiments: resolves this experiment's variant from local storage, defaulting to
 * "original", and sends named events to the experiment bridge. An event is built with the user id,
 * then sent under the stored guest id, or under the user id when no guest id exists. Guest id and
 * variant are kept in the shared storage.
 */
package abtest.experiments

import app.logging.Log2
import app.session2.UserIdProvider
import app.settings2.AppPreferences
import app.util2.observableJust
import app.util2.subscribeObservableOnIoMain
import experimentapi.Bridge
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class ABTestTracker: KoinComponent {

    companion object : KoinComponent

    /**
     * Koin injection; config is read during construction by isEnabled, and the others resolve on
     * first use.
     */
    private val config by inject<AppPreferences>()
    private val tracker by inject<Bridge>()
    private val remote by inject<UserIdProvider>()
    private val storage by inject<ABTestStorage>()

    private val isEnabled = config.isReadOnly

    abstract fun getExperimentName(): String

    /**
     * Without a saved variant the experiment counts as "original", so isOriginal is true for it.
     */
    private fun resolveVariant(): String {
        return storage.getValue(getExperimentName()) ?: "original"
    }

    // Uses the stored guest id, falling back to the current user id when it is empty
    private fun observeExperimentIds(): Single<String> =
        observableJust(getGuestId())
            .filter { it.isNotEmpty() }
            .switchIfEmpty(remote.observeUserId())

    /**
     * The chosen id is sent as deviceId, and the result keeps only the response's success field.
     */
    private fun track(event: ABTestEvent) =
        observeExperimentIds().flatMap {
           tracker.trackExperimentEvent(
               deviceId = it,
               experiment = getExperimentName(),
               event = event.eventName,
               tags= event.tags,
               attrs= event.attrs
           )
        }.map { it.success }


    private fun createEvent(eventName: String, tags : Map<String, String> = emptyMap(), attrs: HashMap<String, String> = HashMap()): Single<ABTestEvent> {
        return remote.observeUserId()
                .map { userId ->
                    if (userId.isNotEmpty() && getGuestId().isNotEmpty()) {
                        attrs["guest_id"] = userId
                    }

                    return@map ABTestEvent(eventName, tags, attrs)
                }
    }

    private fun storeVariant(variant: String) {
        storage.saveValue(getExperimentName(), variant)
    }

    /**
     * Fire and forget: the outcome is only logged, and the caller gets no result or error.
     */
    fun trackEventWithoutResult(eventName: String, tags : Map<String, String> = emptyMap()) {
        createEvent(eventName, tags)
                .flatMap(::track)
                .toObservable()
                .subscribeObservableOnIoMain(
                        success = { Log2.debug("EXPERIMENT:", "EVENT TRACKED WITHOUT RESULT $eventName") },
                        error = { Log2.error("EXPERIMENT:", "EVENT NOT TRACKED WITHOUT RESULT$eventName", it) })
    }

    /**
     * Open so subclasses can override it; isOriginal follows any override.
     */
    open fun getVariant(): String {
        return resolveVariant()
    }

    /**
     * Returns an empty string, not null, when no guest token is stored, which the id lookup
     * filters out.
     */
    protected final fun getGuestId(): String {
        return storage.getGuestToken() ?: ""
    }

    fun isOriginal() = getVariant() == "original"

    fun saveExperiment(experimentName: String, value : String) {
        saveVariant(experimentName)
        setGuestId(value)
    }

    public final fun saveVariant(value : String) {
        storeVariant(value)
    }
    protected final fun setGuestId(value: String) {
        storage.setGuestToken(value)
    }

}
