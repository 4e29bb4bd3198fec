package com.meltadex.app_core.mvvm

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.lifecycle.LifecycleOwner
import com.google.android.play.core.splitcompat.SplitCompat

/*
*
* Same as [BaseActivity] but also implements foundation and rules
* for using MVVM pattern
*
* */
abstract class ViewModelActivity<VM : BaseViewModel>(
    @LayoutRes layoutId: Int
) : BaseActivity(layoutId), ViewModelOwner<VM> {
    /* default bind to viewModel function  */
    @CallSuper
    open fun bindViewModel(owner: LifecycleOwner, activity: BaseActivity) {
        ViewModelOwner.ViewModelBinder.bindToActivity(this, owner, activity)
    }

    /*
    *
    *  don't forget to bind to observer,
    *  otherwise all events that emit from VM data will be lost
    *
    *  + install for dynamic features support
    * */
    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // Installed before super.onCreate so split resources and code are there when the
        // activity's layout is set up.
        SplitCompat.installActivity(this)
        super.onCreate(savedInstanceState)
        // Bound after super.onCreate so view model events are observed from creation onward;
        // events sent before binding are not seen.
        bindViewModel(this, this)
    }
}
