/*
 * Tracker that asks the repository to fetch branches for itself.
 */
package abtest.experiments

import app.abtest.FortuneExperimentRepository
import io.reactivex.Completable
import org.koin.core.component.inject

abstract class ABTestSessionTracker: ABTestTracker() {

    private val repository by inject<FortuneExperimentRepository>()

    /**
     * Wraps this tracker in a one-item list for the repository call.
     */
    fun trackCurrent(): Completable {
        return repository.fetchAllBranches(listOf(this))
    }


}
