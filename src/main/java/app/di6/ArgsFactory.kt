/*
 * Creates a MoveFolderViewModel from the caller's parameters alone, taking two strings and a
 * Destination by position; the scope p1 is never consulted.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.move.Destination
import folder.move.MoveFolderViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

internal object ArgsFactory : Function2<Scope, ParametersHolder, MoveFolderViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): MoveFolderViewModel {
        // Positions 0 and 1 are both String, so swapping them at the injection site still compiles
        // and runs but hands each value to the wrong constructor slot.
        return MoveFolderViewModel(
            p2.elementAt<String>(0, String::class),
            p2.elementAt<String>(1, String::class),
            p2.elementAt<Destination>(2, Destination::class),
        )
    }
}
