/*
 * Shows a paywall screen after registration that lists every PaywallOption with a divider
 * decoration from the divider colour resource. It styles the action bar with background and border
 * colours, tints the close button with the border colour and colours the title with the primary
 * colour. The negative action logs acceptance and routes to the subscriptions route. Closing by
 * button logs a close and routes to RouteDestination, while the back key logs a close after the
 * default handling. The screen is started for a result through the companion methods.
 */
package com.meltadex.screen_paywall_after_registration

import ag.Analytics
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.route2.Destination
import com.meltadex.app_core.mvvm.LegacyBaseActivity as BaseActivity
import com.meltadex.app_dialogs.view.SnBottomSimpleActionsView
import android.widget.LinearLayout
import il.DividerDecoration
import il.PaywallAdapter
import il.R
import app.util2.ContextUtils as DeviceUtils
import extensions.setup as setupAdapter
import nm.ColorResources
import app.route2.SubscriptionsRoute as PaywallRoute
import navigation.RouteDestination

class PaywallAfterRegistrationActivityBranch3 : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.paywall_after_registration
    private val adapter = PaywallAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(DeviceUtils.getDrawable(this, R.drawable.paywall_background_3))
        setupViews()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Logging runs after super.onBackPressed, so it still happens once default back handling
        // has begun.
        Analytics.trackPaywallClosed()
    }

    private fun setupViews() {
        findViewById<RecyclerView>(R.id.recyclerView)!!.apply {
            // The label picks the activity's adapter, since a bare adapter inside this apply would
            // mean RecyclerView.adapter.
            setupAdapter(this@PaywallAfterRegistrationActivityBranch3.adapter)
            // The decoration is given a colour resource, not a resolved colour.
            addItemDecoration(DividerDecoration(ColorResources.divider))
        }
        adapter.setItems(PaywallOption.values().toList())
        // The !! calls throw if the layout lacks these ids.
        findViewById<SnBottomSimpleActionsView>(R.id.actionsView)!!.apply {
            setActions(
                orientation = LinearLayout.VERTICAL,
                negativeButtonClickListener = {
                    Analytics.trackPaywallAccepted()
                    routeTo(PaywallRoute(true, Destination.PaywallAfterRegistration))
                }
            )
            setBackground(DeviceUtils.getColor(context, ColorResources.background))
            // This is the only one of these setup calls that also sets the action bar's divider
            // colour.
            setDividerColor(DeviceUtils.getColor(context, ColorResources.border))
        }
        findViewById<ImageButton>(R.id.closeButton)!!.apply {
            // onContinueClicked accepts a View so it fits the OnClickListener signature through a
            // method reference.
            setOnClickListener(::onContinueClicked)
            backgroundTintList = DeviceUtils.getColorStateList(context, ColorResources.border)
        }
        findViewById<TextView>(R.id.titleView)!!
            .setTextColor(DeviceUtils.getColor(this, ColorResources.primary))
    }

    private fun onContinueClicked(v: View) {
        Analytics.trackPaywallClosed()
        routeTo(RouteDestination())
    }

    companion object {

        fun start(activity: Activity) {
            // Both overloads share this request code, so the caller's onActivityResult cannot tell
            // which overload was used.
            activity.startActivityForResult(
                Intent(activity, PaywallAfterRegistrationActivityBranch3::class.java),
                7655
            )
        }

        fun start(fragment: Fragment) {
            // fragment.context is null when the fragment is detached, so the fragment must be
            // attached.
            fragment.startActivityForResult(
                Intent(fragment.context, PaywallAfterRegistrationActivityBranch3::class.java),
                7655
            )
        }
    }
}
