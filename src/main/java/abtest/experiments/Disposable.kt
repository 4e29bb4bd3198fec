package abtest.experiments

import io.reactivex.Completable

/**
 * Disposable whose dispose returns a Completable.
 */
interface Disposable {
        fun dispose() : Completable
}
