/*
 * Builds a Completable that decides its work only when subscribed. It completes at once if
 * SdlSyncConfig is enabled, and otherwise runs EditInvitesExperiment.trackCurrent.
 */
package app.bootstrap

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import app.abtest.EditInvitesExperiment
import app.abtest.SdlSyncConfig

class BootstrapChain {

    fun buildChain(): Completable {
        // Starting from Single.just defers the config check to subscription time, because
        // flatMapCompletable only calls the selector when the single value arrives.
        return Single.just(Unit)
            .flatMapCompletable(ChainStepSelector)
    }

    private object ChainStepSelector : (Unit) -> CompletableSource {
        override fun invoke(unit: Unit): CompletableSource {
            return if (SdlSyncConfig.isEnabled()) {
                Completable.complete()
            } else {
                EditInvitesExperiment.trackCurrent()
            }
        }
    }
}
