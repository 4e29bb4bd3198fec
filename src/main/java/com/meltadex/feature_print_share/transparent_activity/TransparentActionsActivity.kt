package com.meltadex.feature_print_share.transparent_activity

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.print.PrintManager
import androidx.core.app.ShareCompat
import app.sharing.DocumentActionsViewModel
import app.util2.ActivityUtils
import app.util2.LiveDataObservers
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import velravel.EmailACopyDGData
import org.koin.androidx.viewmodel.ext.android.viewModel
import veltarex.R
import share.provider.ShareData

/**
 * Invisible host for the print, share and email flows; it finishes itself once the user comes back
 * from whatever it launched.
 */
// The screen shows no views: it has no content layout (R.style.Theme_Transparent is a theme, not a
// layout; it belongs to the activity's manifest entry).
class TransparentActionsActivity : BaseActivity(0), ViewModelOwner<DocumentActionsViewModel> {

    /**
     * Stays false until the first onPause, so the onResume of the initial start does not finish
     * the activity.
     */
    private var paused = false

    override val viewModel: DocumentActionsViewModel by viewModel()

    /**
     * Removes the exit animation so the transparent screen closes without a visible transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    private fun startEmailACopy(emailData: EmailACopyDGData) {
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "vnd.android.cursor.dir/email"
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailData.emailTitle)
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailData.emailText)
        // Lets the chosen mail app read the attachment URI.
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        emailIntent.putExtra(Intent.EXTRA_STREAM, emailData.fileUri)

        // Only apps that handle mailto: are offered, each with its own copy of the attachment intent
        val emailSelectorIntent = Intent(Intent.ACTION_SENDTO)
        emailSelectorIntent.data = Uri.parse("mailto:")
        val intentChooser = Intent.createChooser(emailSelectorIntent, "Send email")
        val resInfo: List<ResolveInfo> = this.getPackageManager().queryIntentActivities(emailSelectorIntent, PackageManager.MATCH_ALL)

        val intentList = resInfo.map { it.activityInfo.packageName }

        // One copy of the attachment intent per mail package, so each offered app gets the
        // subject, text and file.
        val emailIntents = intentList.map { Intent(emailIntent).setPackage(it) }

        // The mail apps' own bare mailto entries are left out, so each app is offered once.
        intentChooser.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS,
            resInfo.map { ComponentName(it.activityInfo.packageName, it.activityInfo.name) }.toTypedArray())
        intentChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, emailIntents.toTypedArray())
        startActivity(intentChooser)
    }

    private fun startShare(shareData: ShareData) {
        val intentBuilder = ShareCompat.IntentBuilder(this)
            .setType("application/pdf")
            .setChooserTitle(getString(R.string.choose_share_app))
            .setSubject(shareData.emailTitle)
            .setText(shareData.emailText)

        // With more than one URI, ShareCompat builds an ACTION_SEND_MULTIPLE intent.
        shareData.uriList.forEach {
            intentBuilder.addStream(it)
        }

        val intent = intentBuilder.createChooserIntent()
        ActivityUtils.startIntent(this, intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindLifecycle(this, this)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // A missing or unreadable extra falls to else and starts nothing.
        val activityMode: ActivityMode? = intent.getSerializableExtra("activity_mode") as ActivityMode?
        when (activityMode) {
            is ActivityMode.Print -> viewModel.printDocuments(activityMode.entityId)
            is ActivityMode.Share -> LiveDataObservers.observeLiveData(this, viewModel.shareDocuments(this, activityMode.entityId), ::startShare)
            is ActivityMode.EmailACopyDG -> LiveDataObservers.observeLiveData(this, viewModel.sendEmail(this, activityMode.docGroupId), ::startEmailACopy)
            else -> {}
        }

        // Registered for every mode; the system print dialog opens whenever a print result is
        // emitted, using default print attributes.
        LiveDataObservers.observeLiveData(this, viewModel.getResult()) { printData ->
            val printManager = this.getSystemService(Context.PRINT_SERVICE) as PrintManager
            printManager.print(printData.jobName, printData.pda, null)
        }
    }

    override fun onPause() {
        paused = true
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Coming back from the launched chooser or print dialog ends this activity
        if (paused) {
            ActivityUtils.setResultAndFinish(this, Activity.RESULT_OK, intent)
        }
    }

}
