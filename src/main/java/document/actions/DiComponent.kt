package document.actions

import android.app.Activity
import android.content.Intent

/**
 * A screen that can start the app over, from its launcher screen in a fresh task.
 */
interface DiComponent {

    /**
     * Clears the task and opens the launcher screen, so the app starts again with its current
     * settings; [activity] is finished.
     */
    fun startApp(activity: Activity) {
        val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        activity.finish()
    }
}
