/*
 * Groups the app's stage-tracked experiments and passes each lifecycle stage's subset to
 * FortuneExperimentRepository for branch fetching. Each fetch method filters the fixed experiment
 * list by ExperimentStage, so an experiment listed under several stages is requested again at each
 * one. The repository's cache then decides whether a network call is needed. dispose clears that
 * cache.
 */
package app.abtest

import abtest.experiments.ABTestStageTracker
import abtest.experiments.ABTestTracker
import abtest.experiments.Disposable
import abtest.experiments.ExperimentStage
import abtest.experiments.UserBindingTracker
import app.session2.UserRepository
import experiments.StageExperiment
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

class ExperimentCoordinator internal constructor(
    private val session: UserRepository,
    private val repository: FortuneExperimentRepository
) : Disposable {

    // Все эксперименты, используемые в приложении по запущенным ветками
    private val experiments: List<ABTestStageTracker> = listOf(
        SdlSyncConfig,
        StageExperiment,
        SpanishSyncConfig,
        SpanishOldUsersSyncConfig
    )

    /**
     * The getter builds a new Observable on every read, and nothing runs until it is subscribed.
     * For each email the session emits, every UserBindingTracker in the list is bound to that
     * email before Unit is emitted.
     */
    val branchUpdaters: Observable<Unit>
        get() =
            experiments
                .filterIsInstance<UserBindingTracker>()
                .let { updaters ->
                    session
                        .observeEmail()
                        .map { email ->
                            updaters.forEach { it.trackUserBinding(email) }
                        }
                }

    override fun dispose(): Completable = repository.disposeAll()

    fun fetchAfterAuth(): Completable {
        return repository
            .fetchAllBranches(
                branches = filterByTrigger(ExperimentStage.AFTER_AUTH)
            )
    }

    fun fetchEditor(): Completable {
        return repository
            .fetchAllBranches(
                branches = filterByTrigger(ExperimentStage.EDITOR)
            )
    }

    /**
     * Before auth there is no subscription state, so the repository keys these requests by the
     * stored user id instead of the email.
     */
    fun fetchBeforeAuth(): Completable {
        return repository
            .fetchBeforeAuthBranches(
                branches = filterByTrigger(ExperimentStage.BEFORE_AUTH)
            )
    }

    fun resolveBranchId(branch: ABTestTracker): Single<String> {
        return repository.resolveBranchId(branch)
    }

    /**
     * An empty result still reaches the repository, which then completes at once because there is
     * nothing to fetch or wait for.
     */
    private fun filterByTrigger(trigger: ExperimentStage): List<ABTestStageTracker> {
        return experiments.filter { it.getStages().contains(trigger) }
    }

}
