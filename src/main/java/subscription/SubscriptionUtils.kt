package subscription

import app.paywall2.Feature
import app.paywall2.FeatureAccessException
import app.paywall2.PaywallFeatureHandler
import io.reactivex.Observable
import org.koin.java.KoinJavaComponent

/**
 * Emits Unit once when the user may use at least one of the features; fails with
 * FeatureAccessException (naming the last feature) when every check fails.
 */
internal fun sendAll(vararg features: Feature): Observable<Unit> {
    // Resolved on each call, as the paywall handler is bound in Koin.
    val handler = KoinJavaComponent.get<PaywallFeatureHandler>(PaywallFeatureHandler::class.java)

    return features.map {
        handler.observeFeature(it)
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
