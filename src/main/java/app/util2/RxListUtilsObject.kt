package app.util2

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The list helpers of RxListUtils.kt, called as RxListUtils.x(list, ...).
 */
object RxListUtils {

    fun <T, R> mapAndZipObservables(list: List<T>, mapper: (T) -> Observable<R>): Observable<List<R>> =
        list.mapAndZipObservables(mapper)

    fun <T, R> mapAndZipSingles(list: List<T>, mapper: (T) -> Observable<R>): Observable<List<R>> =
        list.mapAndZipSingles(mapper)

    fun <T> mapAndCombineCompletables(list: List<T>, mapper: (T) -> Completable): Completable =
        list.mapAndCombineCompletables(mapper)

    fun <T, R> mapAndZipMaybes(list: List<T>, mapper: (T) -> Single<R>): Single<List<R>> =
        list.mapAndZipMaybes(mapper)

    fun <T> copyToArrayList(list: List<T>): ArrayList<T> = list.copyToArrayList()

    fun <T> replaceFirstMatch(list: MutableList<T>, newElement: T, predicate: (T) -> Boolean) =
        list.replaceFirstMatch(newElement, predicate)

    fun <T> replaceAllMatches(list: List<T>, newElement: T, predicate: (T) -> Boolean): List<T> =
        list.replaceAllMatches(newElement, predicate)

    fun <T> replaceAllElements(list: MutableList<T>, newList: List<T>) =
        list.replaceAllElements(newList)

    fun <T> replaceOrAddFirstMatch(list: MutableList<T>, newElement: T, predicate: (T) -> Boolean) =
        list.replaceOrAddFirstMatch(newElement, predicate)
}
