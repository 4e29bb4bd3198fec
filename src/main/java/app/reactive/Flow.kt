package app.reactive

typealias Flow<T> = io.reactivex.Observable<T>
