/*
 * Launches SignatureWizardActivity for a result, passing a MODE extra of "MODE_NEW" or
 * "MODE_EDIT". The edit variants first store the bitmap in this shared singleton, so the activity
 * can read it through bitmap or currentBitmap. The new-mode launches leave any earlier bitmap in
 * place.
 */
package my

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import androidx.fragment.app.Fragment
import com.meltadex.signature_wizard.drawing.SignatureWizardActivity

object SignatureWizardLauncher {
    /**
     * Read-only view of the same bitmap field.
     */
    val currentBitmap get() = bitmap
    var bitmap: Bitmap? = null

    fun startNewActivity(activity: Activity, requestCode: Int) {
        val intent = Intent(activity, SignatureWizardActivity::class.java)
            .putExtra(
                "MODE",
                "MODE_NEW"
            )

        activity.startActivityForResult(intent, requestCode)
    }

    fun startEditActivity(activity: Activity, bitmap: Bitmap, requestCode: Int) {
        // Must be set before the activity starts, so the bitmap is available when the wizard reads
        // it.
        this.bitmap = bitmap

        val intent = Intent(activity, SignatureWizardActivity::class.java)
            .putExtra(
                "MODE",
                "MODE_EDIT"
            )

        activity.startActivityForResult(intent, requestCode)
    }

    fun startNewFragment(fragment: Fragment, requestCode: Int) {
        // fragment.context is null until the fragment is attached, so call this only while the
        // fragment is attached.
        val intent = Intent(fragment.context, SignatureWizardActivity::class.java)
            .putExtra(
                "MODE",
                "MODE_NEW"
            )

        fragment.startActivityForResult(intent, requestCode)
    }

    fun startEditFragment(fragment: Fragment, bitmap: Bitmap, requestCode: Int) {
        this.bitmap = bitmap

        val intent = Intent(fragment.context, SignatureWizardActivity::class.java)
            .putExtra(
                "MODE",
                "MODE_EDIT"
            )

        fragment.startActivityForResult(intent, requestCode)
    }
}
