package app.di6

import aj0.b_2
import ui0.a_2

/**
 * DI module built from the factory declarations.
 */
object AppModules {
    /**
     * Built once when AppModules is first accessed, from Factories.declarations, with false as the
     * first argument.
     */
    val module: a_2 = b_2.b(false, Factories.declarations)
}
