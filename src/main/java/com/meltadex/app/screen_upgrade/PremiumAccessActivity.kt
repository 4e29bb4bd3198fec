/*
 * Shows the premium feature list as a grid in its own screen. onCreate builds a FeatureListAdapter
 * from a string-array resource and attaches it to the bound list. The grid has two columns on a
 * tablet and one column otherwise. The Launcher companion starts the screen for a result from
 * either an activity or a fragment, and both use the same request code.
 */
package com.meltadex.app.screen_upgrade

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.premium.FeatureListAdapter
import app.screen.ScreenUtils
import app.ui.applyInsets
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import app.ui.binding.CollapsingHeaderBinding as ActivityPremiumAccessBinding
import com.meltadex.app_core.mvvm.BaseActivity

class PremiumAccessActivity : BaseActivity(R.layout.activity_premium_access) {
    private val bindingProperty: ViewBindingProperty<PremiumAccessActivity, ActivityPremiumAccessBinding> =
        viewBinding(ActivityPremiumAccessBinding::bind)
    private val binding: ActivityPremiumAccessBinding by bindingProperty
    /**
     * Stays null until onCreate creates it. It is kept on the activity as well as being set on the
     * list.
     */
    private var adapter: FeatureListAdapter? = null

    /**
     * Reads the resource array again on each access. Nothing is cached, so read it once per use.
     */
    private val features: Array<String>
        get() = resources.getStringArray(R.array.premium_access_features)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adapter = FeatureListAdapter(features = features)
        // Column count: two when ScreenUtils reports a tablet, one otherwise.
        val amountOfColumns = if (ScreenUtils.isTablet(this@PremiumAccessActivity)) 2 else 1

        with(binding.featuresList) {
            // Inside with(featuresList), a bare `adapter` would mean the RecyclerView's own
            // property. The qualified name reads the activity field instead.
            adapter = this@PremiumAccessActivity.adapter
            layoutManager = GridLayoutManager(this@PremiumAccessActivity, amountOfColumns)
        }

        binding.root.applyInsets()
    }

    companion object Launcher {
        fun launchFromActivity(activity: Activity) {
            // Both launchers pass request code 100, so callers match that value when the result
            // comes back.
            activity.startActivityForResult(
                Intent(activity, PremiumAccessActivity::class.java),
                100
            )
        }

        fun launchFromFragment(fragment: Fragment) {
            fragment.startActivityForResult(
                Intent(fragment.activity, PremiumAccessActivity::class.java),
                100
            )
        }
    }
}
