/*
 * A runtime exception that carries the id of an experiment that was not run.
 */
package com.meltadex.ab_experiments.base.v2

class ExperimentWasNotRunException(val id: String) :
    RuntimeException("Experiment was not run id - $id")
