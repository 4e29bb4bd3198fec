package subscription

import app.paywall2.Feature
import app.paywall2.FeatureAccessException
import app.signing2.SignatureCoordinator
import io.reactivex.Observable

/**
 * Emits Unit once when the user may use at least one of the features; fails with
 * FeatureAccessException (naming the last feature) when every check fails.
 */
internal fun sendAll(vararg features: Feature): Observable<Unit> {

    return features.map {
        SignatureCoordinator.fetch(it)
            .map { true }
            .onErrorReturn { false }
    }.let { Observable.merge(it) }
        .toList()
        .flatMapObservable {
            if (it.all { granted -> !granted }) {
                Observable.error(FeatureAccessException(features.last()))
            } else {
                Observable.just(Unit)
            }
        }
}
