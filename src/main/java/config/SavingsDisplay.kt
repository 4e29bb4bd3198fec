package config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Where the upgrade screen shows a yearly plan's annual cost (Firebase Remote Config
 * upgrade_savings_position: above or below the plans); nowhere unless set.
 */
object SavingsDisplay : KoinComponent {

    enum class Position { ABOVE, BELOW, NONE }

    val position: Position
        get() = when (get<FirebaseRemoteConfig>().getString("upgrade_savings_position")) {
            "above" -> Position.ABOVE
            "below" -> Position.BELOW
            else -> Position.NONE
        }
}
