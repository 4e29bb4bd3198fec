package dg

import com.meltadex.android.R

/**
 * View ids of the earlier build's shared views and screens.
 */
object ViewIds {
    @JvmField val cardTitle = R.id.cardTitle
    @JvmField val cardBody = R.id.cardBody
    @JvmField val cardActionButton = R.id.cardActionButton
    @JvmField val flUserAgreementContainer = R.id.flUserAgreementContainer
    @JvmField val tvOnboardingSkip = R.id.tvOnboardingSkip
    @JvmField val datePicker = R.id.datePicker
    @JvmField val timePicker = R.id.timePicker
    @JvmField val timeConfirmButton = R.id.timeConfirmButton
}
