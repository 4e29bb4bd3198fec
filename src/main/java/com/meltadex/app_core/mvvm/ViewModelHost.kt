package com.meltadex.app_core.mvvm

/**
 * The newer name of [ViewModelOwner]: a screen that holds a view model.
 */
typealias ViewModelHost<VM> = ViewModelOwner<VM>
