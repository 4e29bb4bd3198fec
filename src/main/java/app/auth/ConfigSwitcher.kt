/*
 * Maps the environment type of an auth command to a fixed config label, stores that label in
 * AppPreferences and emits one AutoTestChangeEnvironmentResult.
 */
package app.auth

import app.result.ActionResult.AutoTestChangeEnvironmentResult
import app.settings2.AppPreferences
import deeplink.AuthCommand
import deeplink.Environment2
import io.reactivex.Observable

class ConfigSwitcher(private val configStore: AppPreferences) {

    /**
     * The label is written inside map, so nothing is stored until someone subscribes to the
     * returned Observable.
     */
    fun switchConfig(env: AuthCommand.Env): Observable<AutoTestChangeEnvironmentResult> = env
        .type
        .let { envType -> Observable.just(envType) }
        .map {
            when (it) {
                Environment2.PROD -> "prod_config"
                Environment2.DEV -> "dev_config"
                Environment2.RC -> "rc_config"
            }
        }
        .map { configStore.label = it }
        .map { AutoTestChangeEnvironmentResult }
}
