package app.abtest

import abtest.experiments.ABTestStageTracker
import abtest.experiments.ABTestTracker
import abtest.experiments.Disposable
import abtest.experiments.ExperimentStage
import abtest.experiments.UserBindingTracker
import app.session2.UserRepository
import experiments.StageExperiment
import f90.b_2
import f90.s
import f90.z

class ExperimentCoordinator(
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
     * Each read builds a new stream; every emitted email is passed to each tracker that binds to
     * the user.
     */
    val branchUpdaters: s<Unit>
        get() =
            experiments
                .filterIsInstance<UserBindingTracker>()
                .let { updaters ->
                    session
                        .observeEmail()
                        .h0 { email ->
                            updaters.forEach { it.trackUserBinding(email) }
                        }
                }

    /**
     * Disposing clears the shared repository cache, so later fetches request branches again.
     */
    override fun dispose(): b_2 = repository.disposeAll()

    fun fetchAfterAuth(): b_2 {
        return repository
            .fetchAllBranches(
                branches = filterByTrigger(ExperimentStage.AFTER_AUTH)
            )
    }

    fun fetchEditor(): b_2 {
        return repository
            .fetchAllBranches(
                branches = filterByTrigger(ExperimentStage.EDITOR)
            )
    }

    fun fetchBeforeAuth(): b_2 {
        return repository
            .fetchBeforeAuthBranches(
                branches = filterByTrigger(ExperimentStage.BEFORE_AUTH)
            )
    }

    fun resolveBranchId(branch: ABTestTracker): z<String> {
        return repository.resolveBranchId(branch)
    }

    private fun filterByTrigger(trigger: ExperimentStage): List<ABTestStageTracker> {
        // An experiment listing several stages is fetched at each of them; the repository cache
        // prevents repeat requests while a result is pending or has succeeded.
        return experiments.filter { it.stages.contains(trigger) }
    }

}
