package design

import com.meltadex.android.R

/** Colours of the editor's info cards (SnMultiDocsInfo) and of a selected plan card (PaymentPlanView). */
object ColorResources {
    @JvmField val cardBackground = R.color.white
    @JvmField val plan_selected_background = R.color.plan_selected_background
}
