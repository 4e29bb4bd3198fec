package abtest.experiments

/**
 * Disposable whose dispose returns an f90.b_2.
 */
interface Disposable {
        fun dispose() : f90.b_2
}
