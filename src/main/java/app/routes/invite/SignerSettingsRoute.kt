/*
 * Route carrying a screen title and a list whose SignerSetting entries may be null.
 */
package app.routes.invite

import app.route2.Route
import com.meltadex.screen_invite_signers.signer_setting.SignerSetting

data class SignerSettingsRoute(val signerSettings: List<SignerSetting?>,
                               val title: String
) : Route
