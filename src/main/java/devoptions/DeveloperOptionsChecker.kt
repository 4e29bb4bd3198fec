/*
 * Shows a one-time warning when the system setting that destroys activities on leave is on, and
 * opens the developer settings screen. observeDeveloperWarning reads a stored debug flag, checks
 * the setting only while that flag is false, then sets the flag and emits a dialog config.
 */
package devoptions

import android.content.Context
import android.content.Intent
import android.provider.Settings
import app.dialog3.DialogConfig.AlertConfig
import app.navigation.Text2
import app.prefs.AppPreferences
import app.reporting.ErrorReporter
import app.util2.singleOf
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import io.reactivex.Maybe

class DeveloperOptionsChecker(
    private val appPreferences: AppPreferences,
    private val crashReporter: ErrorReporter,
) {

    /**
     * Emits nothing once the flag is true, so the dialog appears at most until the flag is set.
     */
    fun observeDeveloperWarning(d: BaseActivity): Maybe<AlertConfig> = singleOf { appPreferences.isDebugFlag() }
        .filter { debug -> !debug && isAlwaysFinishActivitiesEnabled(d) }
        .map { d ->
            appPreferences.setDebugFlag(true)
            AlertConfig(
                title = Text2.StringRes(R.string.warning),
                message = Text2.StringRes(R.string.dka_msg),
                positiveBtnText = R.string.yes,
                negativeBtnText = R.string.no
            )
        }

    fun openDeveloperSettings(context: Context) {
        // Starts nothing when no activity can handle the intent.
        Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)
            .takeIf { it.resolveActivity(context.packageManager) != null }?.also { context.startActivity(it) }
    }

    /**
     * A missing setting reads as 0, meaning disabled. Each enabled result also records an
     * exception.
     */
    private fun isAlwaysFinishActivitiesEnabled(context: Context): Boolean = (
            Settings.Global.getInt(context.contentResolver, Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) == 1
            ).also { dka ->
            if (dka) {
                crashReporter.recordException(DeveloperOptionsException())
            }
        }
}
