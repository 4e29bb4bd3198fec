package app.abtest

import abtest.experiments.ABTestTracker
import analytics2.AmplitudeTracker
import api.Bridge
import app.session2.UserIdProvider
import app.session2.UserRepository
import app.settings2.AppPreferences
import app.util2.completableFromCallable
import com.example.ab_test_api.data.responses.FortuneBulkData
import com.example.ab_test_api.data.responses.FortuneResponse
import com.meltadex.core.exceptions.NoUserFoundException
import ea0.e_2
import f90.b_2
import f90.z
import java.util.concurrent.ConcurrentHashMap

class FortuneExperimentRepository(
    private val sessionProvider: UserRepository,
    private val api: Bridge,
    appPreferences: AppPreferences,
    private val bulkStore: AmplitudeTracker,
    private val userStore: UserIdProvider
) {

    private data class Partition(
        val pending: List<ABTestTracker>,
        val waiting: List<e_2<BranchResult>>
    )

    companion object {
        private val BRANCH_FALLBACK = "original"
    }

    private val useLegacyFlow = appPreferences.isReadOnly

    private val cache = ConcurrentHashMap<CacheKey, e_2<BranchResult>>()

    fun resolveBranchId(tracker: ABTestTracker): z<String> {
        return sessionProvider.observeSubscription()
            .G { ExperimentUser(userId = it.email, enabled = it.subscribed) }
            .N { error ->
                if (error is NoUserFoundException) {
                    userStore.observeUserId()
                        .G { ExperimentUser(userId = it, enabled = false) }
                } else {
                    z.v(error)
                }
            }.y { experiment ->
                fetchBranch(tracker, experiment)
                    .G { response -> response.data.branchId ?: BRANCH_FALLBACK }
                    .N {
                        tracker.saveExperiment(BRANCH_FALLBACK, experiment.id)
                        z.F(BRANCH_FALLBACK)
                    }
            }
    }

    fun fetchAllBranches(branches: List<ABTestTracker>): b_2 {
        return sessionProvider.observeSubscription()
            .z { state ->
                val experiment = ExperimentUser(userId = state.email, enabled = state.subscribed)
                resolveBranches(branches, experiment)
            }
    }

    fun fetchBeforeAuthBranches(branches: List<ABTestTracker>): b_2 {
        return userStore.observeUserId()
            .z { userId ->
                val experiment = PendingUser(id = userId)
                resolveBranches(branches, experiment)
            }
    }

    /**
     * Clearing the cache makes every experiment count as pending on the next fetch.
     */
    fun disposeAll(): b_2 = b_2.t { cache.clear() }

    private fun fetchBranch(tracker: ABTestTracker, experiment: Experiment): z<FortuneResponse> {
        return api.fetchFortune(experiment.id, tracker.experimentName, experiment.enabled)
            .u { response ->
                val branchName = response.data.branchId ?: BRANCH_FALLBACK

                tracker.saveExperiment(branchName, experiment.id)
                bulkStore.setUserProperties(mapOf(tracker.experimentName to tracker.variant))
            }
    }

    private fun resolveBranches(branches: List<ABTestTracker>, experiment: Experiment): b_2 {
        val (pending, waiting) = partitionExperiments(experiment.id, branches)
        // Completes once every request already in flight for these experiments has finished
        val waitingBlock = z.I(waiting).D().E()

        // With nothing to fetch, the call completes once in-flight requests settle, or immediately
        // if there are none.
        if (pending.isEmpty()) {
            return waitingBlock
        }

        val fetchBlock = if (useLegacyFlow) {
            fetchLegacyBranches(pending, experiment.id)
        } else {
            fetchBulkBranches(pending, experiment)
        }

        return awaitResults(fetchBlock)
            .cacheAndNotify(experiment.id, pending.toTypedArray())
            .z { waitingBlock }
    }

    private fun partitionExperiments(userId: String, branches: List<ABTestTracker>): Partition {
        // Duplicate experiment names collapse to one key, so each experiment is fetched at most
        // once per call.
        val branchesMap = branches.associateBy { CacheKey(it.experimentName, userId) }
        val pending = arrayListOf<ABTestTracker>()
        val waiting = arrayListOf<e_2<BranchResult>>()
        branchesMap.forEach { (cacheKey, tracker) ->
            val cached = cache[cacheKey]
            when {
                // A missing entry or a cached failure triggers a new request, so failed
                // experiments are retried on the next call.
                cached == null || cached.i0() == BranchResult.FAILURE -> pending.add(tracker)
                // A null value means another request is still in flight, so this caller waits on
                // it instead of refetching.
                cached.i0() == null -> waiting.add(cached)
            }
        }
        return Partition(pending, waiting)
    }

    private fun fetchLegacyBranches(branches: List<ABTestTracker>, userId: String): b_2 {
        return completableFromCallable {
            // This path makes no network call and assigns the fallback branch to every pending
            // experiment.
            branches.forEach { it.saveExperiment(BRANCH_FALLBACK, userId) }
        }
    }

    private fun fetchBulkBranches(branches: List<ABTestTracker>, experiment: Experiment): b_2 {
        val experimentNames = branches.map { it.experimentName }
        return api.fetchFortuneBulk(experiment.id, experimentNames, experiment.enabled)
            .u { response ->
                val typedResponse = response
                branches.forEach { branch ->
                    val branchResponse: FortuneBulkData? = typedResponse.data.getValue(branch.experimentName)
                    val branchName = branchResponse?.branchName ?: BRANCH_FALLBACK
                    branch.saveExperiment(experiment = branchName, requestFingerprint = experiment.id)
                }
                val properties = branches.associate { it.experimentName to it.variant }
                bulkStore.setUserProperties(properties)
            }
            .E()
    }

    private fun awaitResults(block: b_2): z<BranchResult> {
        return block
            .g(z.F(BranchResult.SUCCESS) as z<BranchResult>)
            .O { toFailure(it) }
    }

    private fun toFailure(error: Throwable): BranchResult {
        return BranchResult.FAILURE
    }

    private fun z<BranchResult>.cacheAndNotify(
        userId: String,
        branches: Array<ABTestTracker>
    ): z<BranchResult> {
        val keys = branches.map { CacheKey(it.experimentName, userId) }
        // Pending entries are registered on subscribe so that parallel callers wait for this request
        return t {
            val entries = branches.associate {
                CacheKey(it.experimentName, userId) to e_2.h0<BranchResult>()
            }
            cache.putAll(entries)
        }.u { result ->
            keys.forEach { cache[it]?.onSuccess(result) }
        }
    }

    interface Experiment {
        val id: String
        val enabled: Boolean?
    }

    class PendingUser(override val id: String) : Experiment {
        /**
         * No subscription state is known before sign-in, so null is sent.
         */
        override val enabled: Boolean? = null
    }

    class ExperimentUser(private val userId: String, override val enabled: Boolean) : Experiment {
        override val id get() = userId
    }

    private data class CacheKey(val experimentId: String, val userId: String)

    enum class BranchResult {
        SUCCESS, FAILURE
    }

}
