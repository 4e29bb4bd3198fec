package app.util2

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

// Subscriptions started by objects without a lifecycle of their own (the trackers) are kept here,
// together, so that they can be disposed as one.
private val disposables = CompositeDisposable()

fun addToDisposable(disposable: Disposable) {
    disposables.add(disposable)
}
