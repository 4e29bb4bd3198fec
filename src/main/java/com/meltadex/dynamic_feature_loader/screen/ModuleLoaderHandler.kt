package com.meltadex.dynamic_feature_loader.screen

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import features.FeatureLoader
import features.FeatureRequest
import features.LoadResult
import reactive.EventStream

/**
 * Loads feature modules and shows the install confirmation through the attached activity.
 * A confirmation that arrives while the activity is not started is held until ON_START.
 */
public class ModuleLoaderHandler(private val loader: FeatureLoader) : LifecycleObserver {
    private var activity: AppCompatActivity? = null
    @Volatile
    private var pendingConfirmation: LoadResult.ConfirmationRequired? = null

    private val isActivityStarted: Boolean
        get() = activity?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == true

    private fun gateConfirmations(results: EventStream<LoadResult>): EventStream<LoadResult> =
        results.peek { result ->
            if (result !is LoadResult.ConfirmationRequired) return@peek
            // Only the latest confirmation is held; a second one arriving before ON_START
            // overwrites the first.
            if (isActivityStarted) showConfirmation(result) else pendingConfirmation = result
        }

    private fun showConfirmation(confirmation: LoadResult.ConfirmationRequired) {
        activity?.let { loader.startConfirmationDialog(confirmation.sessionState(), it, ON_DEMAND_REQUEST_CODE) }
    }

    /**
     * Loads the given modules, routing confirmation requests through the attached activity.
     */
    public fun loadModules(vararg requests: FeatureRequest): EventStream<LoadResult> = gateConfirmations(loader.load(*requests))

    public fun setActivity(activity: AppCompatActivity?) {
        // The previous activity stops observing first, so ON_START and ON_DESTROY come only from
        // the current one.
        this.activity?.lifecycle?.removeObserver(this)
        // Set before observing: a started activity gets ON_START at once, and a pending
        // confirmation is shown in it.
        this.activity = activity
        activity?.lifecycle?.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public fun releaseActivity() {
        // Only a finishing activity is dropped; on a configuration change the old activity is kept
        // until the next setActivity replaces it, so its observer is removed there.
        if (activity?.isFinishing == true) {
            activity?.lifecycle?.removeObserver(this)
            setActivity(null)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public fun requestConfirmationWhenOnline() {
        // Cleared only after showing, so a confirmation held while no activity is attached stays
        // pending until a started activity exists.
        pendingConfirmation?.let {
            showConfirmation(it)
            pendingConfirmation = null
        }
    }

    private companion object {
        /**
         * Passed as the request code, so the activity's result for the dialog can be told apart by
         * this value.
         */
        private const val ON_DEMAND_REQUEST_CODE: Int = 451042
    }
}
