/*
 * Shows a paywall screen after registration on a drawable window background. It lists every
 * PaywallOption in a RecyclerView with a divider decoration built from the primary colour
 * resource. The action bar's negative button logs acceptance and routes to the subscriptions
 * route. The close button logs a close and routes to a plain RouteDestination, while the back key
 * only logs the close after default handling. The companion start methods launch the screen for a
 * result from an activity or a fragment.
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

class PaywallAfterRegistrationActivityBranch2 : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.paywall_after_registration
    private val adapter = PaywallAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(DeviceUtils.getDrawable(this, R.drawable.paywall_background_2))
        setupViews()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The close event is logged after super has processed the back press.
        Analytics.trackPaywallClosed()
    }

    private fun setupViews() {
        findViewById<RecyclerView>(R.id.recyclerView)!!.apply {
            // The qualified this is needed because RecyclerView has its own adapter property,
            // which a bare name inside apply would resolve to.
            setupAdapter(this@PaywallAfterRegistrationActivityBranch2.adapter)
            // The decoration receives the colour resource itself, not a resolved colour value.
            addItemDecoration(DividerDecoration(ColorResources.primary))
        }
        adapter.setItems(PaywallOption.values().toList())
        // The !! lookups fail fast with an exception if the shared layout is missing any of these
        // ids.
        findViewById<SnBottomSimpleActionsView>(R.id.actionsView)!!.apply {
            setActions(
                orientation = LinearLayout.VERTICAL,
                negativeButtonClickListener = {
                    Analytics.trackPaywallAccepted()
                    routeTo(PaywallRoute(true, Destination.PaywallAfterRegistration))
                }
            )
            setBackground(DeviceUtils.getColor(context, ColorResources.primary))
        }
        findViewById<ImageButton>(R.id.closeButton)!!.apply {
            // A method reference works as the click listener because onContinueClicked takes the
            // clicked View, even though it ignores it.
            setOnClickListener(::onContinueClicked)
            backgroundTintList = DeviceUtils.getColorStateList(context, ColorResources.accentAlt)
        }
        findViewById<TextView>(R.id.titleView)!!
            .setTextColor(DeviceUtils.getColor(this, ColorResources.text))
    }

    private fun onContinueClicked(v: View) {
        Analytics.trackPaywallClosed()
        routeTo(RouteDestination())
    }

    companion object {

        fun start(activity: Activity) {
            // Results return to the caller's onActivityResult under this request code.
            activity.startActivityForResult(
                Intent(activity, PaywallAfterRegistrationActivityBranch2::class.java),
                7655
            )
        }

        fun start(fragment: Fragment) {
            // Intent needs a non-null context, so the fragment must be attached when this runs.
            fragment.startActivityForResult(
                Intent(fragment.context, PaywallAfterRegistrationActivityBranch2::class.java),
                7655
            )
        }
    }
}
