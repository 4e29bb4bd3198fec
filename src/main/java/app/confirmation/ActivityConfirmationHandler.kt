package app.confirmation

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.modules.InstallState
import app.modules.ModuleInstaller
import app.modules.SplitModule

/**
 * This class receives `InstallState` objects of module installations via [observeConfirmations].
 * Upon receiving an [InstallState.UserConfirmationNeeded] object, it displays a confirmation dialog
 * for the request.
 * In order to display said dialogs, the `AppCompatActivity` that is needed is set via [setActivity].
 *
 * If an [InstallState.UserConfirmationNeeded] is encountered, but the activity is not running no
 * dialog is shown. Instead, the confirmation object is stored and a dialog will be shown upon the
 * next `onStart` call.
 *
 * @property confirmations The [ModuleInstaller] used to install modules and to show confirmation
 *           dialogs for pending installs.
 */
class ActivityConfirmationHandler(
    private val confirmations: ModuleInstaller
) : LifecycleObserver {

    /** The activity to request confirmation in. */
    private var activity: AppCompatActivity? = null

    /**
     * Holds a received [InstallState.UserConfirmationNeeded] instance between it is received and the
     * activity is started in which confirmation is to be requested in.
     */
    @Volatile
    private var pendingConfirmation: InstallState.UserConfirmationNeeded? = null

    /**
     * Returns `true` if the [activity] has at least [STARTED][Lifecycle.State.STARTED] state.
     */
    private val isActivityStarted
        get() = activity?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) ?: false

    /**
     * Filters [InstallState.UserConfirmationNeeded] elements in [installations] and shows a confirmation
     * dialog for it. If the currently set [activity] is not started, it stores the confirmation object.
     * The dialog can be shown in the next `onStart` call.
     */
    private fun filterConfirmations(installations: io.reactivex.Observable<InstallState>) = installations.doOnNext { state ->
        if (state is InstallState.UserConfirmationNeeded) {
            // With no activity set this is false as well, so the state is stored rather than
            // dropped; showConfirmationDialog does nothing without an activity.
            if (isActivityStarted) {
                showConfirmationDialog(state)
            } else {
                // Only one confirmation is held. A later one arriving before the next start
                // overwrites the earlier, so only the latest gets a dialog.
                pendingConfirmation = state
            }
        }
    }

    /**
     * Shows a confirmation dialog for the specified install state if an [activity] is set.
     */
    private fun showConfirmationDialog(state: InstallState.UserConfirmationNeeded) {
        activity?.let { activity ->
            confirmations.showConfirmationDialog(state.sessionState, activity, CONFIRMATION_REQUEST_CODE)
        }
    }

    /**
     * Installs all on-demand download modules specified in [modules] and displays, if an
     * activity is set via [setActivity] confirmation dialogs for installations that are
     * awaiting confirmation.
     *
     * @return Reactive stream of installation updates for all modules specified.
     *         Observe completion of the returned stream to be notified when all installations
     *         finish.
     */
    fun observeConfirmations(vararg modules: SplitModule) =
        filterConfirmations(confirmations.installModules(*modules))

    /**
     * Sets the [activity] for which to request user confirmation. If "this" already has
     * an activity set, the method first releases the current activity and then sets the new.
     *
     * @param activity The new activity for this object or null.
     */
    fun setActivity(activity: AppCompatActivity?) {
        // The old activity is unregistered first so its lifecycle events stop reaching this
        // object. Passing the same activity again removes and re-adds it, leaving one
        // registration.
        this.activity?.lifecycle?.removeObserver(this)
        // Assigned before the new activity is observed: adding the observer to an already started
        // activity delivers ON_START at once, and a pending confirmation is shown in that activity.
        this.activity = activity
        activity?.lifecycle?.addObserver(this)
    }

    /**
     * When the current [activity] is destroyed while it is finishing, stops observing its
     * lifecycle and releases it.
     */
    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun releaseActivity() {
        // A destroy that is not finishing, such as a configuration change, keeps both the
        // reference and the observer. The caller is expected to pass the recreated activity to
        // setActivity.
        if (activity?.isFinishing == true) {
            activity?.lifecycle?.removeObserver(this)
            // Passing null releases the reference so a finished activity is not retained.
            setActivity(null)
        }
    }

    /**
     * If a confirmation dialog is pending, displays it as soon as the activity has reached
     * state [STARTED][Lifecycle.State.STARTED].
     */
    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun requestConfirmationWhenOnline() {
        // ON_START only arrives from the activity this object observes, so an activity is set here
        // and the stored state is shown rather than lost.
        pendingConfirmation?.let {
            showConfirmationDialog(it)
            // Cleared only after the dialog call, so each stored confirmation is shown at most
            // once.
            pendingConfirmation = null
        }
    }

    companion object {
        /**
         * Passed with every dialog request, so a result handler can tell these confirmation
         * results apart from other request codes.
         */
        private const val CONFIRMATION_REQUEST_CODE = 451042
    }

}
