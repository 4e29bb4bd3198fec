/*
 * Creates a ContentViewModel from the single String the caller passes at index 0; the scope
 * supplies nothing, and a call made without that parameter fails inside elementAt.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import dialog.ContentViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

internal object ContentViewModelFactory : Function2<Scope, ParametersHolder, ContentViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ContentViewModel {
        return ContentViewModel(
            p2.elementAt<String>(0, String::class),
        )
    }
}
