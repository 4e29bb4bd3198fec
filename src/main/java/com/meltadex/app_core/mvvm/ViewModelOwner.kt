/*
 * Lets an activity or fragment that holds a BaseViewModel observe the errorState, loadingRequest,
 * loadingState and messages streams while a LifecycleOwner is active, and forward each one to the
 * matching handler. The bindLifecycle and observeViewModel overloads only delegate to
 * ViewModelBinder, whose two functions differ just in the receiver.
 */
package com.meltadex.app_core.mvvm

import androidx.lifecycle.LifecycleOwner
import app.util2.observeLiveData

interface ViewModelOwner<VM : BaseViewModel> {
    val viewModel: VM

    /**
     * Binds this view model to [activity] (or [fragment]) while [owner] is active; same as bindViewModel.
     */
    fun bindLifecycle(owner: LifecycleOwner, activity: BaseActivity) = ViewModelBinder.bindToActivity(this, owner, activity)

    fun bindLifecycle(owner: LifecycleOwner, fragment: BaseFragment) = ViewModelBinder.bindToFragment(this, owner, fragment)

    /** Same as [bindLifecycle] for an activity. */
    fun observeViewModel(owner: LifecycleOwner, activity: BaseActivity) = ViewModelBinder.bindToActivity(this, owner, activity)

    object ViewModelBinder {
        @JvmStatic
        fun <VM : BaseViewModel> bindToFragment(
            viewModelOwner: ViewModelOwner<VM>,
            owner: LifecycleOwner,
            fragment: BaseFragment
        ) {
            viewModelOwner.viewModel.apply {
                // For a fragment, errors and loading go through its own overridable handlers,
                // which reach the hosting activity by default; messages are routed with the
                // fragment as the source.
                owner.observeLiveData(errorState, fragment::handleException)
                owner.observeLiveData(loadingRequest) { text ->
                    fragment.baseActivity.showMessage(text)
                }
                owner.observeLiveData(loadingState, fragment::handleLoading)
                owner.observeLiveData(messages) { route -> fragment.routeTo(route) }
            }
        }

        @JvmStatic
        fun <VM : BaseViewModel> bindToActivity(
            viewModelOwner: ViewModelOwner<VM>,
            owner: LifecycleOwner,
            activity: BaseActivity
        ) {
            viewModelOwner.viewModel.apply {
                // Same wiring, but every stream is handled directly by the activity.
                owner.observeLiveData(errorState, activity::handleException)
                owner.observeLiveData(loadingRequest) { text ->
                    activity.showMessage(text)
                }
                owner.observeLiveData(loadingState, activity::handleLoading)
                owner.observeLiveData(messages) { route -> activity.routeTo(route) }
            }
        }
    }
}
