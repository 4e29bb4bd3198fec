package config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The upgrade screen's remote switch (Firebase Remote Config upgrade_tertiary_plan_hidden): while on,
 * the screen offers no third (Enterprise) plan card.
 */
object FeatureFlags : KoinComponent {

    fun isEnabled(): Boolean = get<FirebaseRemoteConfig>().getBoolean("upgrade_tertiary_plan_hidden")
}
