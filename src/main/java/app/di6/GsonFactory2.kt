/*
 * Derives the injected Gson from the one returned by GsonProvider.defaultGson() rather than
 * configuring a Gson from scratch.
 */
package app.di6

import app.json.GsonProvider
import app.serialization.SkipAnnotatedFieldStrategy
import com.google.gson.Gson
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds the app's [Gson] with [SkipAnnotatedFieldStrategy] as its exclusion strategy.
 */
internal object GsonFactory2 : Function2<Scope, ParametersHolder, Gson> {

     /**
      * newBuilder copies the existing configuration, so the added exclusion strategy applies only
      * to the returned Gson and leaves the default one unchanged.
      */
     override fun invoke(scope: Scope, parameters: ParametersHolder): Gson {
        return GsonProvider.defaultGson()
            .newBuilder()
            .setExclusionStrategies(SkipAnnotatedFieldStrategy())
            .create()
     }
}
