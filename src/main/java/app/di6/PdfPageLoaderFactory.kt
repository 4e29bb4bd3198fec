/*
 * Returns a new PdfPageLoader on each call, built with no arguments and with nothing read from the
 * scope or the parameters.
 */
package app.di6

import app.pages.PdfPageLoader
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

class PdfPageLoaderFactory : Function2<Scope, ParametersHolder, PdfPageLoader> {
    /** Definition corresponding to resolve PdfPageLoader(). */
    override fun invoke(p1: Scope, p2: ParametersHolder): PdfPageLoader =
        PdfPageLoader()
}
