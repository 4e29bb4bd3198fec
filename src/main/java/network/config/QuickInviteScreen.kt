package network.config

import app.launch.LaunchConfig
import app.screens.Screen

/**
 * Screen that carries launch parameters, with closeCurrentScreen defaulting to true.
 */
class QuickInviteScreen(
    val params: LaunchConfig.Params,
    override val closeCurrentScreen: Boolean = true,
) : Screen
