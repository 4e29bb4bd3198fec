package abtest.experiments

import app.abtest.FortuneExperimentRepository
import oi0.inject

abstract class ABTestSessionTracker: ABTestTracker() {

    private val repository by inject<FortuneExperimentRepository>()

    /**
     * Fetches branches for this tracker alone through the repository.
     */
    fun trackCurrent(): f90.b_2 {
        return repository.fetchAllBranches(listOf(this))
    }


}
