package app.sync

import com.meltadex.app.data.entity.DocumentLocal
import f90.s
import f90.v

/**
 * Ignores its Unit input and emits the fixed list given at construction.
 */
internal class LocalDocumentsSupplier(
    private val documents: List<DocumentLocal>,
) : (Unit) -> v<out List<DocumentLocal>> {
    override fun invoke(unit: Unit): v<out List<DocumentLocal>> {
        return s.f0(documents)
    }
}
