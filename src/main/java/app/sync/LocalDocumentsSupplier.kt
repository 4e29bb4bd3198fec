/*
 * Ignores its Unit input and returns an Observable that emits the captured DocumentLocal list as a
 * single item and then completes.
 */
package app.sync

import com.meltadex.app.data.entity.DocumentLocal
import io.reactivex.Observable
import io.reactivex.ObservableSource

internal class LocalDocumentsSupplier(
    private val documents: List<DocumentLocal>,
) : (Unit) -> ObservableSource<out List<DocumentLocal>> {
    override fun invoke(unit: Unit): ObservableSource<out List<DocumentLocal>> {
        return Observable.just(documents)
    }
}
