package reactive

/**
 * The app's name for an RxJava 2 Observable stream.
 */
typealias Flow<T> = io.reactivex.Observable<T>
