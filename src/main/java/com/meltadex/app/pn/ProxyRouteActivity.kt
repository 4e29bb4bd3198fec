/*
 * Opens from a tapped push notification, shows a bottom-centred loading message chosen by event
 * type, and hands the event to PushEventViewModel, which answers with a Route on
 * notificationLiveData. createIntent packs the EventData and an optional push-opened URL as
 * extras; onCreate registers the route observer and then reads those extras in handleLaunchIntent.
 * Editor routes are opened without finishing this activity, every other route opens and then
 * finishes it, and a missing event sends the user straight to the main screen.
 */
package com.meltadex.app.pn

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelHost
import com.meltadex.push_notifications.push_data.DocumentGroupInvite
import com.meltadex.push_notifications.push_data.EventData
import com.meltadex.push_notifications.push_data.FieldInvite
import com.meltadex.push_notifications.push_data.FieldInviteCancel
import com.meltadex.push_notifications.push_data.FieldInviteDeclined
import com.meltadex.push_notifications.push_data.FieldInviteReminder
import com.meltadex.push_notifications.push_data.FieldInviteSigned
import com.meltadex.push_notifications.push_data.TeamInvite
import com.meltadex.push_notifications.push_data.TeamUnInvite
import editor.feature.EditorRoute
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.pushnotify.PushEventViewModel
import app.route2.MainScreenRoute
import app.route2.Route
import app.update.RouteProvider
import app.ui.applyInsets
import app.util2.LiveDataObservers
import app.util2.dpToPx
import app.util2.runDelayed
import utils.setTextColorAttr

/**
 * The proxy activity opened from a push notification. It shows a loading
 * state for the event and routes the user to the matching screen.
 */
class ProxyRouteActivity : BaseActivity(R.layout.layout_empty),
    ViewModelHost<PushEventViewModel>,
    RouteProvider {

    override val viewModel: PushEventViewModel by viewModel()

    companion object {
        private const val EXTRA_EVENT_DATA = "sfgsdfgd"
        private const val EXTRA_PUSH_OPENED_EVENT_URL = "45ersf"

        // Builds the launch intent read back by handleLaunchIntent; the event is stored as a
        // parcelable under the event key and the URL may be null.
        fun createIntent(
            context: Context,
            data: EventData,
            pushOpenedEventUrl: String?
        ): Intent {
            return Intent(context, ProxyRouteActivity::class.java)
                .putExtra(EXTRA_EVENT_DATA, data)
                .putExtra(EXTRA_PUSH_OPENED_EVENT_URL, pushOpenedEventUrl)
        }
    }

    /**
     * Routes the user to the specified [route] and finishes this activity.
     *
     * @param route the screen route the user should be directed to
     */
    private fun routeAndFinish(route: Route) {
        routeTo(route)
        finish()
    }

    /**
     * Picks the overlay message; any event type not listed, and null, falls back to the
     * field-invite message.
     */
    private fun loadingTextResFor(data: EventData?): Int =
        when (data) {
            is FieldInvite -> R.string.push_notif_loading_field_invite
            is DocumentGroupInvite -> R.string.push_notif_loading_field_invite_group
            is FieldInviteCancel -> R.string.push_notif_loading_field_invite_canceled
            is FieldInviteDeclined -> R.string.push_notif_loading_field_invite_declined
            is FieldInviteReminder -> R.string.push_notif_loading_field_invite_reminder
            is FieldInviteSigned -> R.string.push_notif_loading_field_invite_signed
            is TeamInvite -> R.string.push_notif_loading_team_invite
            is TeamUnInvite -> R.string.push_notif_loading_team_invite_canceled
            else -> R.string.push_notif_loading_field_invite
        }

    private fun handleLaunchIntent() {
        // The push-opened URL goes to the view model before the event is read, and is passed even
        // when absent as null.
        viewModel.openMaintenance(intent?.getStringExtra(EXTRA_PUSH_OPENED_EVENT_URL))
        val data = getIntent().getParcelableExtra<EventData>(EXTRA_EVENT_DATA)
        if (data != null) {
            showLoadingOverlay(data)
            // The overlay is only visual; navigation happens when the view model posts a route to
            // notificationLiveData.
            viewModel.handleEvent(data)
        } else routeAndFinish(MainScreenRoute())
    }

    private fun showLoadingOverlay(data: EventData) {
        // Builds the overlay inside runDelayed rather than immediately, adding a vertical
        // container over the whole content area with the message above a spinner.
        runDelayed {
            val progress = ProgressBar(this)
            // 24 dp converted to pixels sets the spinner's width, its height and its bottom
            // margin.
            val progressSize: Int = dpToPx(24)
            progress.layoutParams = LinearLayout.LayoutParams(progressSize, progressSize).apply {
                gravity = android.view.Gravity.BOTTOM or android.view.Gravity.CENTER_HORIZONTAL
                setMargins(0, 0, 0, progressSize)
            }

            val text = TextView(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(dpToPx(16), 0, dpToPx(16), dpToPx(16))
                }
                setTextAppearance(R.style.SnTextAppearance_16)
                setTextColorAttr(com.appsflyer.R.attr.colorPrimary)
                setText(loadingTextResFor(data))
            }

            val container = LinearLayout(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                orientation = LinearLayout.VERTICAL
                gravity = android.view.Gravity.BOTTOM or android.view.Gravity.CENTER_HORIZONTAL
                addView(text)
                addView(progress)
            }

            // The overlay is added to the window's content root on top of the activity layout; the
            // non-null assertion throws if that root is absent.
            val root = findViewById<ViewGroup>(android.R.id.content)!!
            root.addView(container)
            root.applyInsets()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result for request 1133 sends the user to the main screen.
        if (requestCode == 1133) {
            // Only routes; unlike routeAndFinish, this does not finish the activity, and super
            // still receives every result.
            routeTo(MainScreenRoute())
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both observers are set up before handleLaunchIntent starts event handling.
        observeViewModel(this, this)
        LiveDataObservers.observeLiveData(
            this,
            viewModel.notificationLiveData
        ) { route: Route ->
            if (route is EditorRoute) {
                // An EditorRoute leaves this activity unfinished; any other route closes it after
                // navigating.
                routeTo(route)
            } else {
                routeAndFinish(route)
            }
        }
        handleLaunchIntent()
    }
}
