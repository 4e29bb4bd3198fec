package app.util2

import f90.b_2
import f90.s
import f90.z

fun <T, R> List<T>.mapAndZipObservables(mapper: (T) -> s<R>): s<List<R>> {
    // Every list element is mapped before any subscription, so all mapper side effects run at
    // once.
    return s.p(this.map { mapper(it) }).L0().W()
}

fun <T, R> List<T>.mapAndZipSingles(mapper: (T) -> s<R>): s<List<R>> {
    return s.l(this.map { mapper(it) }).L0().W()
}

fun <T> List<T>.mapAndCombineCompletables(mapper: (T) -> b_2): b_2 {
    // The resulting completable finishes only after every mapped completable has finished.
    return b_2.k(map(mapper))
}

fun <T, R> List<T>.mapAndZipMaybes(mapper: (T) -> z<R>): z<List<R>> {
    return z.l(this.map { mapper(it) }).D()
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
    // Only the first match is replaced in place; with no match the list stays unchanged.
    val index = indexOfFirst(predicate)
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
    // Clearing first means the list briefly holds nothing; passing the receiver itself as newList
    // leaves it empty.
    clear()
    addAll(newList)
}

fun <T> MutableList<T>.replaceOrAddFirstMatch(newElement: T, predicate: (T) -> Boolean) {
    val index = indexOfFirst(predicate)
    when {
        // With no match the new element goes to the end, so the list grows by one.
        index == -1 -> add(newElement)
        else -> this[index] = newElement
    }
}

fun <T> Collection<T>.toObservable(): s<T> {
    return s.Z(this)
}

/**
 * Replace element at specific index
 */
fun <E> Iterable<E>.replaceAtIndex(index: Int, newElement: E): List<E> {
    // An index outside the range returns an unchanged copy instead of throwing.
    return mapIndexed { i, element -> if (i == index) newElement else element }
}
