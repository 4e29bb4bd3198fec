/*
 * Helpers that map each list element to a reactive source and gather the results in list order,
 * plus in-place and copying list replacements.
 */
package app.util2

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

fun <T, R> List<T>.mapAndZipObservables(mapper: (T) -> Observable<R>): Observable<List<R>> {
    // concatEager subscribes to all sources at once but emits in list order. An empty list emits
    // one empty list.
    return Observable.concatEager(this.map { mapper(it) }).toList().toObservable()
}

fun <T, R> List<T>.mapAndZipSingles(mapper: (T) -> Observable<R>): Observable<List<R>> {
    // concat subscribes to each source only after the previous one completes, so the sources run
    // one by one.
    return Observable.concat(this.map { mapper(it) }).toList().toObservable()
}

fun <T> List<T>.mapAndCombineCompletables(mapper: (T) -> Completable): Completable {
    // Runs the completables one after another. The first error stops the chain.
    return Completable.concat(map(mapper))
}

fun <T, R> List<T>.mapAndZipMaybes(mapper: (T) -> Single<R>): Single<List<R>> {
    // Single.concat yields a Flowable in list order, and toList collects it back into a Single of
    // one list.
    return Single.concat(this.map { mapper(it) }).toList()
}

/**
 * Create a copy of list as ArrayList
 */
fun <T> List<T>.copyToArrayList(): ArrayList<T> {
    return ArrayList(this)
}

/**
 * Replace first occurrence matching predicate
 */
fun <T> MutableList<T>.replaceFirstMatch(newElement: T, predicate: (T) -> Boolean) {
    val index = indexOfFirst(predicate)
    // With no match the list is left unchanged.
    if (index != -1) {
        this[index] = newElement
    }
}

/**
 * Replace all occurrences matching predicate
 */
fun <T> List<T>.replaceAllMatches(newElement: T, predicate: (T) -> Boolean): List<T> {
    // Returns a new list and leaves the receiver untouched.
    return map { if (predicate(it)) newElement else it }
}

/**
 * Replace all elements
 */
fun <T> MutableList<T>.replaceAllElements(newList: List<T>) {
    clear()
    addAll(newList)
}

fun <T> MutableList<T>.replaceOrAddFirstMatch(newElement: T, predicate: (T) -> Boolean) {
    val index = indexOfFirst(predicate)
    when {
        // Appends at the end when nothing matches. Otherwise it overwrites only the first match in
        // place.
        index == -1 -> add(newElement)
        else -> this[index] = newElement
    }
}

fun <T> Collection<T>.toObservable(): Observable<T> {
    return Observable.fromIterable(this)
}

/**
 * Replace element at specific index
 */
fun <E> Iterable<E>.replaceAtIndex(index: Int, newElement: E): List<E> {
    // An index outside the range returns an unchanged copy.
    return mapIndexed { i, element -> if (i == index) newElement else element }
}
