package reactive

/**
 * The app's name for an RxJava 2 Single.
 */
typealias Single<T> = io.reactivex.Single<T>
