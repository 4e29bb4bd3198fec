/*
 * Holds a Value scope together with its DiModule options.
 */
package app.dsl

import app.value.Value
import koin.module.DiModule

class ScopedOptions(
    val scope: Value,
    val options: DiModule
)
