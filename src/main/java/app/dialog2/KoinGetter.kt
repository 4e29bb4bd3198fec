/*
 * Function object that looks up a SigningModeHolder in the component's Koin scope with the stored
 * qualifier and parameters. It repeats the lookup on every invocation instead of caching the
 * result.
 */
package app.dialog2

import android.content.ComponentCallbacks
import document3.SigningModeHolder
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class KoinGetter(
    private val callbacks: ComponentCallbacks,
    private val value: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> SigningModeHolder {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): SigningModeHolder {
        return callbacks
            .getKoinScope()
            .get(SigningModeHolder::class, value, parameters)
    }
}
