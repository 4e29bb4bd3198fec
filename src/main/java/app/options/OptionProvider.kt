/*
 * A contract for building a paywall Title from a Context, with a flag that selects an alternate
 * variant.
 */
package app.options

import android.content.Context
import paywall.Title

interface OptionProvider {
    fun build(
        context: Context,
        alternate: Boolean,
    ): Title
}
