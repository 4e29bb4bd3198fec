package app.sync

import com.meltadex.app.data.entity.DocumentLocal
import io.reactivex.Observable as s
import io.reactivex.ObservableSource as v

/**
 * Ignores its Unit input and emits the fixed list given at construction.
 */
internal class LocalDocumentsSupplier(
    private val documents: List<DocumentLocal>,
) : (Unit) -> v<out List<DocumentLocal>> {
    override fun invoke(unit: Unit): v<out List<DocumentLocal>> {
        return s.just(documents)
    }
}
