package com.meltadex.app_core.mvvm

import androidx.lifecycle.LifecycleOwner

/**
 * Binds the view model's errors, loading state and routes to [activity], observed while [owner]
 * is active.
 */
fun <VM : BaseViewModel> ViewModelOwner<VM>.bindViewModel(owner: LifecycleOwner, activity: BaseActivity) {
    ViewModelOwner.ViewModelBinder.bindToActivity(this, owner, activity)
}

/**
 * Binds the view model's errors, loading state and routes to [fragment], observed while [owner]
 * is active.
 */
fun <VM : BaseViewModel> ViewModelOwner<VM>.bindViewModel(owner: LifecycleOwner, fragment: BaseFragment) {
    ViewModelOwner.ViewModelBinder.bindToFragment(this, owner, fragment)
}

/**
 * Same as [bindViewModel] for an activity.
 */
fun <VM : BaseViewModel> ViewModelOwner<VM>.bindToActivity(owner: LifecycleOwner, activity: BaseActivity) {
    ViewModelOwner.ViewModelBinder.bindToActivity(this, owner, activity)
}
