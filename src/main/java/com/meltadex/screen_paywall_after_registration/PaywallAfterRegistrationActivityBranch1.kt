/*
 * Shows a paywall screen after registration. On creation it paints the window background, fills a
 * list with every PaywallOption, and styles and wires the action bar, close button and title. The
 * action bar's negative button logs acceptance and routes to the subscriptions route. The close
 * button and the back key both log a close, and the close button also routes to a plain
 * RouteDestination. Callers open the screen through the companion start methods, which launch it
 * for a result.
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
import il.PaywallAdapter
import il.R
import app.util2.ContextUtils as DeviceUtils
import extensions.setup as setupAdapter
import nm.ColorResources
import app.route2.SubscriptionsRoute as PaywallRoute
import navigation.RouteDestination

class PaywallAfterRegistrationActivityBranch1 : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.paywall_after_registration
    private val adapter = PaywallAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(DeviceUtils.getDrawable(this, R.drawable.paywall_background_1))
        setupViews()
    }

    override fun onBackPressed() {
        // The close event is logged only after the default back handling has run.
        super.onBackPressed()
        Analytics.trackPaywallClosed()
    }

    private fun setupViews() {
        findViewById<RecyclerView>(R.id.recyclerView)!!.apply {
            // The label selects the activity's adapter field, because inside apply a bare adapter
            // would resolve to the RecyclerView's own property.
            setupAdapter(this@PaywallAfterRegistrationActivityBranch1.adapter)
        }
        // values() returns the options in declaration order, so that is the order the list shows.
        adapter.setItems(PaywallOption.values().toList())
        // Each !! lookup throws if the layout lacks that id, so paywall_after_registration must
        // contain all four views.
        findViewById<SnBottomSimpleActionsView>(R.id.actionsView)!!.apply {
            setActions(
                orientation = LinearLayout.VERTICAL,
                negativeButtonClickListener = {
                    Analytics.trackPaywallAccepted()
                    routeTo(PaywallRoute(true, Destination.PaywallAfterRegistration))
                }
            )
            setBackground(DeviceUtils.getColor(context, ColorResources.surface))
        }
        findViewById<ImageButton>(R.id.closeButton)!!.apply {
            setOnClickListener(::onContinueClicked)
            backgroundTintList = DeviceUtils.getColorStateList(context, ColorResources.accent)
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
            // The result comes back to the caller's onActivityResult under this request code, and
            // both overloads use the same code.
            activity.startActivityForResult(
                Intent(activity, PaywallAfterRegistrationActivityBranch1::class.java),
                7655
            )
        }

        fun start(fragment: Fragment) {
            // fragment.context is null while the fragment is detached, so call this only on an
            // attached fragment.
            fragment.startActivityForResult(
                Intent(fragment.context, PaywallAfterRegistrationActivityBranch1::class.java),
                7655
            )
        }
    }
}
