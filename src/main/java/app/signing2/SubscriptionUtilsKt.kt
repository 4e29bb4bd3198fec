/*
 * Gates actions on paywall feature access: sendAll reports whether any feature is granted, and the
 * send helpers subscribe to it, running the grant callback or, on failure, opening the paywall
 * route or calling the deny callback.
 */
package app.signing2

import app.paywall2.Feature
import app.paywall2.FeatureAccessException
import com.meltadex.app_core.mvvm.BaseActivity
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

internal fun BaseActivity.sendWithRetry(
    feature: Feature,
    onGrantAccess: () -> Unit,
) {

    // Declared before assignment so the completion lambda can dispose the subscription it belongs
    // to.
    var disposeBag: Disposable? = null

    disposeBag = sendAll(feature)
        .subscribe(
            { onGrantAccess() },
            {
                SignatureCoordinator.publish(this, feature)
            },
            { disposeBag?.dispose() }
        )
}

/**
 * Same as [BaseActivity.sendWithRetry], for callers that pass the activity first.
 */
@JvmName("sendWithRetryFor")
internal fun sendWithRetry(activity: BaseActivity, feature: Feature, onGrantAccess: () -> Unit) =
    activity.sendWithRetry(feature, onGrantAccess)

internal fun sendWithCallbacks(
    feature: Feature,
    onGrantAccess: () -> Unit,
    onDenyAccess: () -> Unit,
) {

    var disposeBag: Disposable? = null

    disposeBag = sendAll(feature)
        .subscribe(
            { onGrantAccess() },
            { onDenyAccess() },
            { disposeBag?.dispose() }
        )
}

internal fun sendAll(vararg features: Feature): Observable<Unit> {

    // Errors become false per feature, so one failing feature cannot fail the merge; for example
    // [false, true] still emits Unit.
    return features.map {
        SignatureCoordinator.fetch(it)
            .map { true }
            .onErrorReturn { false } // false on errors
    }.let { Observable.merge(it) }
        .toList() // convert to list when all merged
        .flatMapObservable {
            if (it.all { granted -> !granted }) {

                // Only the last feature is reported; with no features, last() throws, and that
                // reaches subscribers as an error.
                val lastFeature = features.last()
                Observable.error(FeatureAccessException(lastFeature))
            } else {
                Observable.just(Unit)
            }
        }
}
