package utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

/** A lazy value for main-thread use only: no locking. */
fun <T> unsafeLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/** True when the active network can reach the internet. */
fun Context.isOnline(): Boolean {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}

/**
 * Observes [data] for as long as the fragment's view lives; before the view exists (onCreate) the
 * fragment's own lifecycle is used.
 */
fun <T> Fragment.observe(data: LiveData<T>, onChanged: (T) -> Unit) {
    val owner = viewLifecycleOwnerLiveData.value ?: this
    data.observe(owner) { value -> onChanged(value) }
}

/** Delivers the values on the main thread; the caller keeps the returned disposable. */
fun <T : Any> Observable<T>.observeValues(onNext: (T) -> Unit, onError: (Throwable) -> Unit = {}): Disposable =
    observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, onError)

fun <T : Any> Observable<T>.subscribeObservable(onNext: (T) -> Unit, onError: (Throwable) -> Unit = {}): Disposable =
    observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, onError)

/** The RxJava 2 form: the subscription is handed back as an RxJava 3 disposable. */
fun <T : Any> io.reactivex.Observable<T>.subscribeObservable(
    onNext: (T) -> Unit,
    onError: (Throwable) -> Unit = {}
): Disposable {
    val subscription = observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe({ onNext(it) }, { onError(it) })
    return Disposable.fromAction { subscription.dispose() }
}

fun io.reactivex.Completable.subscribeCompletable(
    onComplete: () -> Unit,
    onError: (Throwable) -> Unit = {}
): io.reactivex.disposables.Disposable = subscribe({ onComplete() }, { onError(it) })

fun <T : Any> io.reactivex.Single<T>.subscribeSingle(
    onSuccess: (T) -> Unit,
    onError: (Throwable) -> Unit = {}
): io.reactivex.disposables.Disposable = subscribe({ onSuccess(it) }, { onError(it) })

/** Builds the single only when it is subscribed to. */
fun <T : Any> deferSingle(supplier: () -> Single<T>): Single<T> = Single.defer { supplier() }

fun <T> MutableList<T>.replaceWith(items: Collection<T>) {
    clear()
    addAll(items)
}

/** Runs [action] on the main thread after the work already queued there. */
fun runDelayed(action: () -> Unit) {
    Handler(Looper.getMainLooper()).post { action() }
}

/** Shows the dialog unless the manager already saved its state (a commit then would throw). */
fun DialogFragment.showSafely(fragmentManager: FragmentManager, tag: String? = javaClass.simpleName) {
    if (!fragmentManager.isStateSaved) {
        show(fragmentManager, tag)
    }
}

fun TextView.textValue(): String = text?.toString().orEmpty()

fun View.updateConstraints(block: ConstraintLayout.LayoutParams.() -> Unit) {
    val params = layoutParams as ConstraintLayout.LayoutParams
    params.block()
    layoutParams = params
}

/** Makes the view visible and plays [technique] on it; [onEnd] runs when the animation ends. */
fun View.animateIn(technique: Techniques, duration: Long, onEnd: () -> Unit = {}) {
    visibility = View.VISIBLE
    YoYo.with(technique).duration(duration).onEnd { onEnd() }.playOn(this)
}

/** Plays [technique] on the view and hides it when the animation ends, then runs [onEnd]. */
fun View.animateOut(technique: Techniques, duration: Long, onEnd: () -> Unit = {}) {
    YoYo.with(technique).duration(duration).onEnd {
        visibility = View.GONE
        onEnd()
    }.playOn(this)
}
