package app.media

import com.meltadex.android.R

/**
 * String resources of the system prompts: the biometric dialog, the "no app" toast and the
 * settings action of the permission snackbar.
 */
object PromptStrings {
    @JvmField val title = R.string.biometric_prompt_title
    @JvmField val subtitle = R.string.biometric_prompt_subtitle
    @JvmField val negativeButton = R.string.biometric_prompt_negative_button
    @JvmField val noAppFound = R.string.no_compatible_app_can_be_found
    @JvmField val settings = R.string.settings_action
}
