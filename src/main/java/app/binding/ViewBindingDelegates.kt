package app.binding

import android.app.Activity
import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import by.kirich1409.viewbindingdelegate.activityViewBinding
import by.kirich1409.viewbindingdelegate.fragmentViewBinding
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback

/** The app's names for the view binding delegates of by.kirich1409.viewbindingdelegate. */
typealias ViewBindingProperty<R, T> = by.kirich1409.viewbindingdelegate.ViewBindingProperty<R, T>
typealias LazyViewBindingProperty<R, T> = by.kirich1409.viewbindingdelegate.LazyViewBindingProperty<R, T>

/**
 * Callbacks and lookups used when creating view binding delegates.
 */
object BindingFactories {
    /** A callback for a destroyed view that does nothing. */
    fun <T : ViewBinding> emptyCallback(): (T) -> Unit = emptyVbCallback()

    /** The default callback for a destroyed view: it does nothing, as [emptyCallback]. */
    fun <T : ViewBinding> defaultCallback(): (T) -> Unit = emptyVbCallback()

    /** The view that [activity] set as its content. */
    fun findRootView(activity: Activity): View = by.kirich1409.viewbindingdelegate.internal.findRootView(activity)
}

/**
 * A binding for an activity, made on first use by [viewBinder] and dropped when the activity is
 * destroyed.
 */
object ViewBindingDelegates {
    fun <A : ComponentActivity, T : ViewBinding> create(
        activity: A,
        onViewDestroyed: (T) -> Unit,
        viewBinder: (A) -> T,
    ): ViewBindingProperty<A, T> = activityViewBinding(onViewDestroyed, true, viewBinder)
}

/**
 * A binding for a fragment's view, made on first use by [viewBinder] and dropped when the view is
 * destroyed.
 */
object FragmentBindingDelegate {
    @Suppress("UNCHECKED_CAST")
    fun <F : Fragment, T : ViewBinding> create(
        fragment: F,
        viewBinder: (F) -> ViewBinding,
        onViewDestroyed: (T) -> Unit,
    ): ViewBindingProperty<F, T> = fragmentViewBinding(onViewDestroyed, { f: F -> viewBinder(f) as T }, true)
}
