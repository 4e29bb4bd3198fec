/*
 * Resolves A/B branch names for experiment trackers and saves each result onto its tracker. A
 * per-user, per-experiment cache of SingleSubjects lets concurrent callers share one request.
 * resolveBranches splits the trackers into those needing a fetch and those already in flight. It
 * fetches the first group in bulk, or saves "original" locally in the legacy flow, then waits for
 * the second group. Fetch errors never fail the returned Completable: they are recorded as FAILURE
 * so the next call retries. resolveBranchId goes straight to the single-experiment endpoint and
 * does not use the cache.
 */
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
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import java.util.concurrent.ConcurrentHashMap

class FortuneExperimentRepository internal constructor(
    private val sessionProvider: UserRepository,
    private val api: Bridge,
    appPreferences: AppPreferences,
    private val amplitudeTracker: AmplitudeTracker,
    private val userStore: UserIdProvider
) {

    private data class Partition(
        val pending: List<ABTestTracker>,
        val waiting: List<SingleSubject<BranchResult>>
    )

    companion object {
        private val BRANCH_FALLBACK = "original"
    }

    /**
     * Read once at construction. When true, pending trackers get "original" saved with no network
     * call.
     */
    private val useLegacyFlow = appPreferences.isReadOnly

    /**
     * A subject with no value means a request is in flight, SUCCESS means the branch is resolved,
     * and FAILURE means the next resolve fetches again.
     */
    private val cache = ConcurrentHashMap<CacheKey, SingleSubject<BranchResult>>()

    /**
     * When no user is found, the stored user id is used with enabled=false. Any other session
     * error propagates, but any fetch error saves "original" and emits it.
     */
    fun resolveBranchId(tracker: ABTestTracker): Single<String> {
        return sessionProvider.observeSubscription()
            .map { ExperimentUser(userId = it.email, enabled = it.subscribed) }
            .onErrorResumeNext { error: Throwable ->
                if (error is NoUserFoundException) {
                    userStore.observeUserId()
                        .map { ExperimentUser(userId = it, enabled = false) }
                } else {
                    Single.error(error)
                }
            }.flatMap { experiment ->
                fetchBranch(tracker, experiment)
                    .map { response -> response.data.branchId ?: BRANCH_FALLBACK }
                    .onErrorResumeNext {
                        tracker.saveExperiment(BRANCH_FALLBACK, experiment.id)
                        Single.just(BRANCH_FALLBACK)
                    }
            }
    }

    fun fetchAllBranches(branches: List<ABTestTracker>): Completable {
        return sessionProvider.observeSubscription()
            .flatMapCompletable { state ->
                val experiment = ExperimentUser(userId = state.email, enabled = state.subscribed)
                resolveBranches(branches, experiment)
            }
    }

    fun fetchBeforeAuthBranches(branches: List<ABTestTracker>): Completable {
        return userStore.observeUserId()
            .flatMapCompletable { userId ->
                val experiment = PendingUser(id = userId)
                resolveBranches(branches, experiment)
            }
    }

    fun disposeAll(): Completable = Completable.fromAction { cache.clear() }

    /**
     * Saves the branch first, so the getVariant reported to Amplitude reflects the newly saved
     * value.
     */
    private fun fetchBranch(tracker: ABTestTracker, experiment: Experiment): Single<FortuneResponse> {
        return api.fetchFortune(experiment.id, tracker.getExperimentName(), experiment.enabled)
            .doOnSuccess { response ->
                val branchName = response.data.branchId ?: BRANCH_FALLBACK

                tracker.saveExperiment(branchName, experiment.id)
                amplitudeTracker.setUserProperties(mapOf(tracker.getExperimentName() to tracker.getVariant()))
            }
    }

    private fun resolveBranches(branches: List<ABTestTracker>, experiment: Experiment): Completable {
        val (pending, waiting) = partitionExperiments(experiment.id, branches)
        // Completes once every request already in flight for these experiments has finished
        val waitingBlock = Single.merge(waiting).toList().ignoreElement()

        // When everything is cached or already in flight, this only waits. An empty waiting list
        // completes immediately.
        if (pending.isEmpty()) {
            return waitingBlock
        }

        val fetchBlock = if (useLegacyFlow) {
            fetchLegacyBranches(pending, experiment.id)
        } else {
            fetchBulkBranches(pending, experiment)
        }

        // This caller's own fetch runs first. The requests that other callers have in flight are
        // awaited only after it finishes.
        return awaitResults(fetchBlock)
            .cacheAndNotify(experiment.id, pending.toTypedArray())
            .flatMapCompletable { waitingBlock }
    }

    private fun partitionExperiments(userId: String, branches: List<ABTestTracker>): Partition {
        // associateBy keeps the last tracker for a duplicated experiment name, so duplicates are
        // fetched and saved only once.
        val branchesMap = branches.associateBy { CacheKey(it.getExperimentName(), userId) }
        val pending = arrayListOf<ABTestTracker>()
        val waiting = arrayListOf<SingleSubject<BranchResult>>()
        branchesMap.forEach { (cacheKey, tracker) ->
            val cached = cache[cacheKey]
            when {
                // For example, tracker A with no entry goes to pending, and tracker B whose
                // subject has no value yet goes to waiting. An entry holding SUCCESS is skipped
                // entirely.
                cached == null || cached.value == BranchResult.FAILURE -> pending.add(tracker)
                cached.value == null -> waiting.add(cached)
            }
        }
        return Partition(pending, waiting)
    }

    private fun fetchLegacyBranches(branches: List<ABTestTracker>, userId: String): Completable {
        return completableFromCallable {
            branches.forEach { it.saveExperiment(BRANCH_FALLBACK, userId) }
        }
    }

    private fun fetchBulkBranches(branches: List<ABTestTracker>, experiment: Experiment): Completable {
        val experimentNames = branches.map { it.getExperimentName() }
        // Experiments missing from the response map fall back to "original". All variants are then
        // reported to Amplitude in one call.
        return api.fetchFortuneBulk(experiment.id, experimentNames, experiment.enabled)
            .doOnSuccess { response ->
                val typedResponse = response
                branches.forEach { branch ->
                    val branchResponse: FortuneBulkData? = typedResponse.data[branch.getExperimentName()]
                    val branchName = branchResponse?.branchName ?: BRANCH_FALLBACK
                    branch.saveExperiment(branchName, experiment.id)
                }
                val properties = branches.associate { it.getExperimentName() to it.getVariant() }
                amplitudeTracker.setUserProperties(properties)
            }
            .ignoreElement()
    }

    /**
     * Turns an error into FAILURE instead of propagating it, so cacheAndNotify can mark the
     * entries for retry.
     */
    private fun awaitResults(block: Completable): Single<BranchResult> {
        return block
            .andThen(Single.just(BranchResult.SUCCESS))
            .onErrorReturn { toFailure(it) }
    }

    private fun toFailure(error: Throwable): BranchResult {
        return BranchResult.FAILURE
    }

    private fun Single<BranchResult>.cacheAndNotify(
        userId: String,
        branches: Array<ABTestTracker>
    ): Single<BranchResult> {
        val keys = branches.map { CacheKey(it.getExperimentName(), userId) }
        // Pending entries are registered on subscribe so that parallel callers wait for this request
        return doOnSubscribe {
            val entries = branches.associate {
                CacheKey(it.getExperimentName(), userId) to SingleSubject.create<BranchResult>()
            }
            cache.putAll(entries)
        }.doOnSuccess { result ->
            keys.forEach { cache[it]?.onSuccess(result) }
        }.doOnDispose {
            // On disposal the waiters are released with FAILURE, and these keys become eligible
            // for a fresh fetch.
            keys.forEach { cache[it]?.onSuccess(BranchResult.FAILURE) }
        }
    }

    /**
     * id keys both the cache and the API request. enabled is sent to the API as given.
     */
    interface Experiment {
        val id: String
        val enabled: Boolean?
    }

    class PendingUser(override val id: String) : Experiment {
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
